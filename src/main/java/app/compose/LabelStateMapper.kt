/*
 * Maps a ButtonStyle to an InternalButtonState, passing only the text label state that the
 * injected mapper builds from the button's text style.
 */
package app.compose

import app.convert.Transformer
import app.ui.state.InternalButtonState
import app.ui.state.TextLabelState
import textfield.ButtonStyle
import textfield.TextLabelStyle

class LabelStateMapper(
    private val textLabelMapper: Transformer<TextLabelStyle,
        TextLabelState>,) : Transformer<ButtonStyle, InternalButtonState> {
    override fun apply(from: ButtonStyle) = toLabelState(from)

    fun toLabelState(from: ButtonStyle): InternalButtonState {
        return InternalButtonState(
            textLabelState = textLabelMapper.apply(from.textStyle,),)
    }
}
