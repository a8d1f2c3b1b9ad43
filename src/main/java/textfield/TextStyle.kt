/*
 * Immutable text appearance settings whose defaults give size-14, normal-weight, start-aligned
 * text with unlimited lines, while maxLength, lineHeight and letterSpacing stay null when unset.
 */
package textfield

import font.ColorSpec
import font.ConfigItem
import font.WeightSpec
import text.TextAlign
import theme.Dimens

/**
 * Color is held as a Long so that full ARGB values fit.
 */
data class TextStyle(
    val size: Int = 14,
    val fontFamily: ConfigItem = Dimens.defaultFontFamily(),
    val fontStyle: ColorSpec = ColorSpec.Normal,
    val fontWeight: WeightSpec = WeightSpec.Normal,
    // opaque black (ARGB)
    val color: Long = 0xFF000000,
    val textAlign: TextAlign = TextAlign.Start,
    val maxLines: Int = Int.MAX_VALUE,
    val maxLength: Int? = null,
    val lineHeight: Int? = null,
    val letterSpacing: Int? = null,
)
