/*
 * Reads the subheading entry from the tokens once and converts each of its text properties to a
 * Compose value on its own, so every property falls back to Defaults on its own. The text colour
 * token feeds both the text style and the component colours. The form corner radii become one
 * shape. apply only casts its untyped input so that map can run behind the Transformer interface.
 */
package app.mapping

import H.j_2
import P0.S_2
import app.convert.Transformer
import app.mapping2.toFontStyle
import app.mapping2.toFontWeight
import app.mapping2.toTextStyle
import app.style.ComponentColors
import app.style.ComposeStyle
import b1.h_2
import b1.w_2
import design.tokens.DesignTokens
import app.colorspace.t0_2
import theme.Defaults
import typography.ConfigKey

/**
 * Maps the subheading font, the colour tokens and the form border radius of [DesignTokens] to a [ComposeStyle].
 * Values missing from the subheading font fall back to [Defaults].
 */
class ConfigMapper : Transformer {
    override fun apply(raw: Any?): Any {
        // The unchecked cast throws for a null input or for any type other than DesignTokens.
        return map(raw as DesignTokens)
    }

    fun map(from: DesignTokens): ComposeStyle {
        // When no font entry has the Subheading key, heading is null and every value below comes
        // from Defaults.
        val heading = from.fonts.entries.find { it.key == ConfigKey.Subheading }?.value
        val size = heading?.let { w_2.i(it.fontSize) } ?: Defaults.fontSize()
        val decoration = heading?.fontStyle?.toFontStyle() ?: Defaults.fontStyle()
        val weight = heading?.fontWeight?.toFontWeight() ?: Defaults.fontWeight()
        val style = heading?.fontFamily?.toTextStyle() ?: Defaults.fontFamily()
        // Fallbacks are per property, so a heading with no letterSpacing still keeps its own size
        // and weight but takes Defaults.letterSpacing.
        val spacing = heading?.letterSpacing?.let { w_2.i(it) } ?: Defaults.letterSpacing()
        val lineHeight = heading?.lineHeight?.let { w_2.i(it) } ?: Defaults.lineHeight()

        val textStyle = S_2(
            color = t0_2.d(from.colorTokens.text),
            fontSize = size,
            fontWeight = weight,
            fontStyle = decoration,
            fontFamily = style,
            letterSpacing = spacing,
            lineHeight = lineHeight
        )

        // Corners in the order top start, top end, bottom end, bottom start.
        val shape = j_2.d(
            h_2.m(from.borderFormRadius.topStart),
            h_2.m(from.borderFormRadius.topEnd),
            h_2.m(from.borderFormRadius.bottomEnd),
            h_2.m(from.borderFormRadius.bottomStart)
        )

        // The text colour token is converted a second time here, so the text style and the
        // component colours end up with the same colour.
        return ComposeStyle(
            textStyle = textStyle,
            shapes = shape,
            colors = ComponentColors(
                error = t0_2.d(from.colorTokens.error),
                placeholder = t0_2.d(from.colorTokens.placeholder),
                border = t0_2.d(from.colorTokens.border),
                disabledBorder = t0_2.d(from.colorTokens.disabledBorder),
                text = t0_2.d(from.colorTokens.text)
            )
        )
    }
}
