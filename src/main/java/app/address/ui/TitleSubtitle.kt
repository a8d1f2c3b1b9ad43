/*
 * Shows a title above a subtitle, each centered horizontally, with the pair centered vertically in
 * all the space given.
 */
package app.address.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.address.model.TextLabel
import app.checkout.ui.labelText

@Composable
fun titleAndSubtitle(title: TextLabel, subtitle:  TextLabel) {
    // `spacedBy` with `CenterVertically` puts 4 dp between the two labels and centers the pair.
    // `fillMaxSize` makes that the center of the parent's full height.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        labelText(
            title.style,
            title.state
        )
        labelText(subtitle.style, subtitle.state,)
    }

}
