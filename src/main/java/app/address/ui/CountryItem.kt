/*
 * Draws one selectable country row: a full-width clickable box holding the emoji, an optional
 * dialing code, the name and a radio button. The caller owns selection. It passes `selected` in
 * and receives taps through `onClick`, and the row keeps no selection state of its own.
 */
package app.address.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.address.country.Country
import app.checkout.ui.labelText
import app.style2.TextLabelViewStyle
import app.ui.state.TextLabelState
import com.garvatro.address.utils.Utils

@Composable
fun countryItem(
    country: Country,
    selected: Boolean,
    showDialingCode: Boolean = false,
    onClick: () -> Unit,
    emojiStyle: TextLabelViewStyle,
    countryNameStyle: TextLabelViewStyle,
    dialingCodeStyle: TextLabelViewStyle,
    withPlus: Boolean,
    selectedColor: Color,
    unselectedColor: Color
) {
    // These remember calls are keyed on their inputs, so a different country or withPlus later
    // rebuilds them.
    val emoji = remember(country) { mutableStateOf(country.emoji) }
    // The dialing code is built and remembered even when `showDialingCode` is false. Toggling that
    // flag therefore reuses it instead of computing it again.
    val dialingCode = remember(country, withPlus) { mutableStateOf(Utils.dialingCode(country, withPlus)) }
    val name = remember(country) { mutableStateOf(country.name) }
    Box(
        modifier = Modifier
            .clickable(
                onClick = { onClick() }
            )
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            labelText(emojiStyle, TextLabelState(emoji))
            if (showDialingCode) {
                labelText(dialingCodeStyle, TextLabelState(dialingCode))
            }
            // `weight(1f)` is a Row-scope modifier, so the name takes all the width the other
            // items leave and pushes the radio button to the right edge. The style is copied, so
            // the caller's `countryNameStyle` is left unchanged.
            labelText(
                countryNameStyle
                    .copy(
                        modifier = countryNameStyle.modifier.weight(1f)
                    ), TextLabelState(name)
            )
            // With `onClick = null` the radio button only displays state. A tap on it reaches the
            // Box's clickable, so a tap anywhere on the row calls `onClick` once.
            RadioButton(
                selected = selected, onClick = null, colors = RadioButtonDefaults
                    .colors(
                        selectedColor = selectedColor, unselectedColor = unselectedColor
                    )
            )
        }
    }
}
