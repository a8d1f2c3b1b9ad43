/*
 * Shows the available card schemes as a horizontally scrolling row of small tappable cards, one
 * per map entry, and reports a tap by passing that entry's key to onCardSchemeSelected. The caller
 * owns the selection: this code only compares each key with selectedCardScheme to choose which
 * card gets the coloured border and the selected test tag. The highlight therefore moves only
 * after the caller passes in a new selectedCardScheme.
 */
package app.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.components.ImageStyleContent
import card.validation.CardSchemeChoice
import textfield.ImageStyle

@Composable
internal fun SchemeSelection(
    modifier: Modifier = Modifier,
    cardSchemeIcons: Map<CardSchemeChoice, ImageStyle>,
    onCardSchemeSelected: (CardSchemeChoice) -> Unit,
    selectedCardScheme: CardSchemeChoice,
    color: Color
) {
    LazyRow(
        modifier = modifier
            .testTag(
                "scheme_choice_selection_view"
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The entries are copied into a list in the map's iteration order, and that order sets the
        // left-to-right order of the cards.
        items(cardSchemeIcons.entries.toList()) { item ->
            val key = item.key
            val icon = item.value
            // Remembering the lambda, keyed on the callback and the scheme, keeps the same onClick
            // instance across recompositions, so SchemeItem is not handed a new lambda on each
            // pass.
            val onClick = remember(onCardSchemeSelected, key) { { onCardSchemeSelected(key) } }
            SchemeItem(icon, key == selectedCardScheme, onClick, color = color)
        }
    }
}

@Composable
private fun SchemeItem(
    item: ImageStyle,
    selected: Boolean,
    onClick: () -> Unit,
    color: Color
) {
    // This interaction source is paired with indication = null, so taps show no ripple and the
    // border is the only visual sign of selection.
    val interactionSource = remember { MutableInteractionSource() }
    Card(
        modifier = Modifier
            .size(44.dp, 34.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .testTag(
                if (selected) {
                    "card_scheme_item_selected"
                } else {
                    ""
                }
            ),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        // Only the selected scheme gets a border
        border = if (selected) BorderStroke(2.dp, color) else null
    ) {
        CardContent(item)
    }
}

@Composable
private fun CardContent(item: ImageStyle) {
    // Centres the scheme image within the 44 by 34 dp card, with a 2 dp inset on every side.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(2.dp),
        contentAlignment = Alignment.Center,
    ) {
        ImageStyleContent(item)
    }
}
