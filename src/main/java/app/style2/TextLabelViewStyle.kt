/*
 * Holds layout options for a text label, defaulting to clipped, soft-wrapped text with effectively
 * unlimited lines and a no-op layout callback.
 */
package app.style2

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

data class TextLabelViewStyle(
    val modifier: Modifier = Modifier,
    val overflow: TextOverflow = TextOverflow.Clip,
    val softWrap: Boolean = true,
    val maxLines: Int = Int.MAX_VALUE,
    val onTextLayout: (TextLayoutResult) -> Unit = {},
    val style: TextStyle? = null,
    val textMaxWidth: Boolean = false,
    )
