package card.component

import androidx.compose.ui.graphics.Color
import app.style2.TextLabelViewStyle
import app.ui.state.TextLabelState
import textfield.ImageStyle

/**
 * Holds the styling and state information for the card number component information bottom sheet.
 *
 * @param titleStyle Style of the title text
 * @param titleState State of the title text
 * @param descriptionStyle Style of the description text
 * @param descriptionState State of the description text
 * @param closeIconImageStyle Style of the close icon
 * @param containerColor Color of the container
 */
internal data class InfoBottomSheetViewStyleState(
    val titleStyle: TextLabelViewStyle,
    val titleState: TextLabelState,
    val descriptionStyle: TextLabelViewStyle,
    val descriptionState: TextLabelState,
    val closeIconImageStyle: ImageStyle,
    val containerColor: Color
)
