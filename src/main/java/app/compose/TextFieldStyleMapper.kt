/*
 * Combines the mapped field style, the error label style and the container modifier into an
 * InputComponentViewStyle. Component-level keyboard options and visual transformation override the
 * ones from the mapped field style.
 */
package app.compose

import androidx.compose.ui.Modifier
import app.convert.Transformer
import app.style2.InputComponentViewStyle
import app.style2.InputFieldViewStyle
import app.style2.TextLabelViewStyle
import textfield.ContainerStyle
import textfield.InputComponentStyle
import textfield.InputFieldStyle
import textfield.TextLabelStyle

class TextFieldStyleMapper(
    private val containerMapper: Transformer<ContainerStyle, Modifier>,
    private val textLabelStyleMapper: Transformer<TextLabelStyle, TextLabelViewStyle>,
    private val inputFieldStyleMapper: Transformer<InputFieldStyle, InputFieldViewStyle>,
) : Transformer<InputComponentStyle, InputComponentViewStyle> {
    override fun apply(from: InputComponentStyle) = toTextFieldStyle(from,)

    fun toTextFieldStyle(from: InputComponentStyle): InputComponentViewStyle {
        // A null error message style yields a TextLabelViewStyle built from its constructor
        // defaults, and the mapper is not called.
        val labelStyle = from.errorMessageStyle?.let {
            textLabelStyleMapper.apply(it)
        } ?: TextLabelViewStyle(
        )
        val textFieldStyle = inputFieldStyleMapper.apply(from.inputFieldStyle)

        // A non-null component-level value wins, otherwise the field style's value is kept; copy
        // then makes a new view style carrying the chosen pair.
        val keyboardOptions =
            from.keyboardOptions ?: textFieldStyle.keyboardOptions
        val transformation =
            from.visualTransformation ?: textFieldStyle.visualTransformation
        val textFieldStyle1 = textFieldStyle.copy(
            visualTransformation = transformation,
            keyboardOptions = keyboardOptions,
        )
        val containerModifier = containerMapper.apply(from.containerStyle)

        return InputComponentViewStyle(
            inputFieldViewStyle = textFieldStyle1,
            errorTextStyle = labelStyle,
            containerModifier = containerModifier,
        )
    }
}
