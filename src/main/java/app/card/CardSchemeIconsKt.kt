/*
 * Draws each card scheme icon as an ItemCard inside a FlowRow, in list order, so the icons wrap
 * onto new lines when the row runs out of width. An empty list draws nothing.
 */
package app.card

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.checkout.ui.ItemCard
import textfield.ImageStyle

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CardSchemeIcons(
    cardSchemeIcons: List<ImageStyle>,
    modifier: Modifier = Modifier
) {
    FlowRow(modifier = modifier) {
        cardSchemeIcons.forEach {
            ItemCard(it)
        }
    }
}
