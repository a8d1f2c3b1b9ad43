/*
 * Translates configuration values into Compose typography. A ConfigItem becomes a FontFamily,
 * either one of the generic system families or a custom family assembled from font resource ids. A
 * ColorSpec becomes a FontStyle and a WeightSpec becomes a FontWeight. Each function is a pure
 * mapping with no shared state.
 */
package app.mapping2

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import config.ColorSpec
import config.ConfigItem
import config.WeightSpec

fun ConfigItem.toTextStyle(): FontFamily {
    val fontFamily: FontFamily = when (this) {
        is ConfigItem.Regular -> FontFamily.Default
        is ConfigItem.Italic -> FontFamily.Serif
        is ConfigItem.Oblique -> FontFamily.SansSerif
        is ConfigItem.Condensed -> FontFamily.Monospace
        is ConfigItem.Expanded -> FontFamily.Cursive
        is ConfigItem.Custom -> {
            // The regular font is required and always present, and every id is converted with
            // toInt before it is used as an Android resource id.
            val regularFont = Font(
                resId = regular.toInt(),
                weight = FontWeight.Normal
            )
            // Each optional variant yields null when its id is absent, so only the supplied
            // weights and styles take part.
            val italicFont = italic?.let {
                Font(
                    resId = it.toInt(),
                    weight = FontWeight.Normal,
                    style = FontStyle.Italic
                )
            }
            val lightFont = light?.let {
                Font(
                    resId = it.toInt(),
                    weight = FontWeight.Light
                )
            }
            val mediumFont = medium?.let {
                Font(
                    resId = it.toInt(),
                    weight = FontWeight.Medium
                )
            }
            val semiBoldFont = semiBold?.let {
                Font(
                    resId = it.toInt(),
                    weight = FontWeight.SemiBold
                )
            }
            val boldFont = bold?.let {
                Font(
                    resId = it.toInt(),
                    weight = FontWeight.Bold
                )
            }
            val extraBoldFont = extraBold?.let {
                Font(
                    resId = it.toInt(),
                    weight = FontWeight.ExtraBold
                )
            }
            // listOfNotNull drops the absent variants; for example, a config with only regular and
            // bold gives a family of two fonts, Normal and Bold.
            val list = listOfNotNull(
                regularFont,
                italicFont,
                lightFont,
                mediumFont,
                semiBoldFont,
                boldFont,
                extraBoldFont
            )

            FontFamily(list)
        }
    }
    return fontFamily
}

fun ColorSpec.toFontStyle(): FontStyle {
    // Only Normal maps to FontStyle.Normal, and every other ColorSpec value becomes Italic.
    return if (this == ColorSpec.Normal) {
        FontStyle.Normal
    } else {
        FontStyle.Italic
    }
}

fun WeightSpec.toFontWeight(): FontWeight {
    // There is one branch per WeightSpec value, so adding a value will not compile until it is
    // mapped here.
    return when (this) {
        WeightSpec.Light -> FontWeight.Light
        WeightSpec.Normal -> FontWeight.Normal
        WeightSpec.Medium -> FontWeight.Medium
        WeightSpec.SemiBold -> FontWeight.SemiBold
        WeightSpec.Bold -> FontWeight.Bold
        WeightSpec.ExtraBold -> FontWeight.ExtraBold
    }
}
