/*
 * Lays out an info bottom sheet's body inside the caller's column: a close button pinned to the
 * end edge, then a title and a description, each drawn by labelText from the state and style pairs
 * in the view style. Tapping the close button is the only way out of this content, and the tap
 * goes straight to onDismiss.
 */
package app.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.checkout.ui.labelText
import card.component.InfoBottomSheetViewStyleState

@Composable
internal fun ColumnScope.BottomSheetContent(
    viewStyle: InfoBottomSheetViewStyleState,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentHeight()
    ) {
        // align(Alignment.End) is valid here because the button sits inside this inner Column's
        // scope. The test tag lets UI tests find and press the close control.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier
                .padding(bottom = 8.dp)
                .align(Alignment.End)
                .testTag("bottom_sheet_close_button")
        ) {
            CloseIcon(viewStyle.closeIconImageStyle)
        }
        labelText(viewStyle.titleState, viewStyle.titleStyle)
        // Keeps a fixed 10 dp gap between the title and the description.
        Spacer(modifier = Modifier.height(10.dp))
        labelText(viewStyle.descriptionState, viewStyle.descriptionStyle)
    }
}
