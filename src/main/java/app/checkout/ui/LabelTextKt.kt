/*
 * Renders one piece of text inside a start-aligned, vertically centred row, taking the string from
 * the state and every layout option from the style.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.style2.TextLabelViewStyle
import app.ui.state.TextLabelState

/**
 * Displays the label text in a row, optionally weighted to take the remaining width.
 */
@Composable
fun labelText(style: TextLabelViewStyle, state: TextLabelState) = Row(
    modifier = style.modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
) {
    // Modifier.weight is only available inside RowScope. When textMaxWidth is true, the text takes
    // all width the row has left. A null style.style falls back to the ambient LocalTextStyle.
    Text(
        text = state.text.value,
        modifier = if (style.textMaxWidth) Modifier.weight(weight = 1f) else Modifier,
        style = style.style ?: LocalTextStyle.current,
        maxLines = style.maxLines,
        softWrap = style.softWrap,
        overflow = style.overflow,
        onTextLayout = style.onTextLayout,
    )
}
