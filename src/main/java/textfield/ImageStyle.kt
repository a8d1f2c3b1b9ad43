/*
 * Optional image settings that each default to null, plus a nullable click callback and a Modifier
 * that defaults to the plain Modifier companion.
 */
package textfield

import androidx.compose.ui.Modifier
import app.ui.style.PaddingValues

data class ImageStyle(
    val image: Int? = null,
    val tinColor: Long? = null,
    val height: Int? = null,
    val width: Int? = null,
    val padding: PaddingValues? = null,
    val opacity: Float? = null,
    val onClick: (() -> Unit)? = null,
    val modifier: Modifier = Modifier,
)
