/*
 * Immutable value bundling a button's shape, border radius, text and container styles with content
 * and container colors for normal, disabled and success states.
 */
package textfield

import border.BorderRadius
import app.ui.style.CornerShape

data class ButtonStyle(
    val containerColor: Long,
    val disabledContainerColor: Long,
    val successContainerColor: Long,
    val contentColor: Long,
    val disabledContentColor: Long,
    val shape: CornerShape,
    val borderRadius: BorderRadius,
    val textStyle: TextStyle,
    val containerStyle: ContainerStyle,
)
