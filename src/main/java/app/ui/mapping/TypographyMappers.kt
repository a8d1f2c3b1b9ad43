/*
 * Resolves a ConfigItem to a Compose FontFamily. The result is either a built-in generic family or
 * one assembled from per-weight font resources.
 */
package app.ui.mapping

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import h6.ConfigItem

/**
 * Preset items are looked up first. A Composite builds a family from only its non-null fields, so
 * setting normal and bold gives two fonts. Anything else defaults to FontFamily.Default.
 */
internal fun ConfigItem.toTypography(): FontFamily {
    val typographyPresets = mapOf(
        ConfigItem.Heading to FontFamily.Default,
        ConfigItem.Subheading to FontFamily.Serif,
        ConfigItem.Emphasis to FontFamily.SansSerif,
        ConfigItem.Highlight to FontFamily.Monospace,
        ConfigItem.Hint to FontFamily.Cursive,
    )
    return typographyPresets[this]
        ?: when (this) {
            is ConfigItem.Composite -> FontFamily(
                listOfNotNull(
                    toFontOrNull(size = this.normal, weight = FontWeight.Normal),
                    toFontOrNull(size = this.italic, weight = FontWeight.Normal, style = FontStyle.Italic),
                    toFontOrNull(size = this.light, weight = FontWeight.Light),
                    toFontOrNull(size = this.medium, weight = FontWeight.Medium),
                    toFontOrNull(size = this.semiBold, weight = FontWeight.SemiBold),
                    toFontOrNull(size = this.bold, weight = FontWeight.Bold),
                    toFontOrNull(size = this.extraBold, weight = FontWeight.ExtraBold),
                )
            )

            else -> FontFamily.Default
        }
}

/**
 * The size value is passed to Font as its resource id. A null value yields no font, and a null
 * style means Normal.
 */
private fun toFontOrNull(
    size: Int?,
    weight: FontWeight,
    style: FontStyle? = null,
): Font? = size?.let {
    Font(
        it,
        weight,
        style ?: FontStyle.Normal,
    )
}
