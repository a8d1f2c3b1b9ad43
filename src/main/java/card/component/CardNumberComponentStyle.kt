package card.component

import textfield.ContainerStyle
import textfield.ImageStyle
import textfield.InputComponentStyle
import textfield.TextLabelStyle

/**
 * The style for the card number input component
 * @param inputStyle The style of the input component
 * @param infoTextStyle The style of the info text
 * @param infoImageStyle The style of the info image
 * @param containerStyle The style of the container
 * @param infoBottomSheetStyle The style of the info bottom sheet
 */
public data class CardNumberComponentStyle(
    val inputStyle: InputComponentStyle,
    val infoTextStyle: TextLabelStyle,
    val infoImageStyle: ImageStyle,
    val containerStyle: ContainerStyle,
    val infoBottomSheetStyle: InfoBottomSheetStyle
)
