/*
 * Assembles an InputComponentState by running the field style and the nullable error message style
 * through the two injected mappers and wrapping both results.
 */
package app.compose

import app.convert.Transformer
import app.ui.state.InputComponentState
import app.ui.state.InputFieldState
import app.ui.state.TextLabelState
import textfield.InputComponentStyle
import textfield.InputFieldStyle
import textfield.TextLabelStyle

class InputFieldMapper(
    private val textLabelMapper: Transformer<TextLabelStyle?, TextLabelState>,
    private val inputFieldStateMapper: Transformer<InputFieldStyle, InputFieldState>,
) : Transformer<InputComponentStyle, InputComponentState> {
    override fun apply(from: InputComponentStyle) = toInputFieldState(from,)

    fun toInputFieldState(from: InputComponentStyle): InputComponentState {
        val inputTextState = inputFieldStateMapper.apply(from.inputFieldStyle)
        val errorTextState = textLabelMapper.apply(from.errorMessageStyle)
        val inputComponentState = InputComponentState(
            inputFieldState = inputTextState,
            errorTextState = errorTextState,
        )
        // This runs after construction, so a non-null defaultTextMaxLength replaces the maxLength
        // the field mapper took from the text style, for example 50 becomes 20; a null value keeps
        // the mapper's value.
        from.defaultTextMaxLength?.let {
            inputComponentState.inputFieldState.maxLength.setValue(it.toInt())
        }
        return inputComponentState
    }
}
