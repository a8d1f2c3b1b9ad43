/*
 * Groups the five Compose colors that a component is drawn with.
 */
package app.style

import androidx.compose.ui.graphics.Color

data class ComponentColors(
    val border: Color,
    val primary: Color,
    val action: Color,
    val background: Color,
    val success: Color
)
