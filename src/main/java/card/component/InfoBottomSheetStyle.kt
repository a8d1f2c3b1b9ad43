package card.component

import textfield.ImageStyle
import textfield.TextLabelStyle

/**
 * Holds styling information for the information bottom sheet.
 *
 * @param titleStyle Style of the title text
 * @param descriptionStyle Style of the description text
 * @param closeIconImageStyle Style of the close icon
 * @param containerColor Color of the container as a Long
 */
public data class InfoBottomSheetStyle(
    val titleStyle: TextLabelStyle,
    val descriptionStyle: TextLabelStyle,
    val closeIconImageStyle: ImageStyle,
    val containerColor: Long
)
