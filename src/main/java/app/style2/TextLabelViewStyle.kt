package app.style2

import androidx.compose.ui.Modifier
import text.PointerPositionMapper
import text.TextStyle
import text.style.OverflowMode

/**
 * maxLines defaults to Int.MAX_VALUE, so no line cap applies unless a caller lowers it.
 */
data class TextLabelViewStyle(
    val modifier: Modifier = Modifier,
    val overflow: OverflowMode = OverflowMode.a.a(),
    val softWrap: Boolean = true,
    val maxLines: Int = Int.MAX_VALUE,
    val onTextLayout: (PointerPositionMapper) -> Unit = {},
    val style: TextStyle? = null,
    val textMaxWidth: Boolean = false,
    )
