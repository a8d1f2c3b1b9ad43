/*
 * Maps a TextLabelStyle to a TextLabelViewStyle, copying maxLines from its text style and letting
 * TextStyleMapper build the text style using the isLabelPreparingForInputField flag.
 */
package app.compose

import app.convert.Transformer
import app.style2.TextLabelViewStyle
import app.ui.mapping.TextStyleMapper
import textfield.TextLabelStyle

class TextLabelMapper : Transformer<TextLabelStyle, TextLabelViewStyle> {
    override fun apply(from: TextLabelStyle): TextLabelViewStyle = toTextLabelStyle(from)

    fun toTextLabelStyle(from: TextLabelStyle): TextLabelViewStyle {
        return TextLabelViewStyle(
            maxLines = from.textStyle.maxLines,
            style = TextStyleMapper.toLabelTextStyle(from.textStyle, from.isLabelPreparingForInputField),
        )
    }
}
