/*
 * Shows a modal bottom sheet with rounded top corners and the configured container color, whose
 * body is the shared bottom sheet content. The same dismiss callback is handed to both the sheet
 * and its content, so the sheet can close from outside or from within.
 */
package app.card

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import card.component.InfoBottomSheetViewStyleState

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun InfoBottomSheetContent(
    onDismissRequest: () -> Unit,
    sheetState: SheetState,
    viewStyleState: InfoBottomSheetViewStyleState,
    modifier: Modifier = Modifier,
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = viewStyleState.bottomSheetContainerColor,
        modifier = modifier.testTag("info_bottom_sheet"),
        sheetState = sheetState,
    ) {
        BottomSheetContent(
            onDismissRequest,
            viewStyleState
        )
    }
}
