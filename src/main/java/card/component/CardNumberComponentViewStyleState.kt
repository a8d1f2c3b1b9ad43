package card.component

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.style2.TextLabelViewStyle
import app.ui.state.TextLabelState
import textfield.ImageStyle

/**
 * Data class that represents the style and state of the card number component
 * @param textLabelStyle The style of the text label
 * @param textLabelState The state of the text label
 * @param infoImageStyle The style for the info image
 * @param containerModifier The modifier for the container
 * @param selectedBorderColor The color of the selected border
 * @param infoBottomSheetViewStyleState The style and state of the info bottom sheet
 */
internal data class CardNumberComponentViewStyleState(
    val textLabelStyle: TextLabelViewStyle,
    val textLabelState: TextLabelState,
    val infoImageStyle: ImageStyle,
    val containerModifier: Modifier,
    val selectedBorderColor: Color,
    val infoBottomSheetViewStyleState: InfoBottomSheetViewStyleState
)
