/*
 * Container appearance with a color defaulting to 0L, while width, height and padding are optional
 * and default to null.
 */
package textfield

import app.ui.style.PaddingValues

data class ContainerStyle(
    val color: Long = 0L,
    val width: Int? = null,
    val height: Int? = null,
    val padding: PaddingValues? = null,
)
