/*
 * Converts an InputFieldStyle into an InputFieldViewStyle for a Compose text field.
 * toInputFieldStyle gathers the enabled flag, the mapped text style and maxLines, builds
 * composable label and placeholder lambdas through createContent, and gets the border shape and
 * color set from private helpers. Label and placeholder rendering is deferred: the injected text
 * label style mapper runs only when one of those lambdas is invoked, not during mapping.
 */
package app.compose

import Y.i
import androidx.compose.runtime.Composable
import app.checkout.ui.labelText
import app.convert.Transformer
import app.style2.InputFieldViewStyle
import app.ui.mapping.ShapeMapper
import app.ui.mapping.TextStyleMapper
import app.ui.state.TextLabelState
import app.ui.style.InputFieldColors
import app.colorspace.b1_2
import app.colorspace.t0_2
import textfield.InputFieldBorderStyle
import textfield.InputFieldStyle
import textfield.TextLabelStyle
import textfield.TextStyle
import app.style2.TextLabelViewStyle

class InputFieldStyleMapper(
    private val textLabelStyleMapper: Transformer<TextLabelStyle, TextLabelViewStyle>,
) : Transformer<InputFieldStyle, InputFieldViewStyle> {
    override fun apply(from: InputFieldStyle) = toInputFieldStyle(from)

    /**
     * Only the shape and border radius of the border style feed the result; the border colors are
     * read in toTextFieldColors instead.
     */
    private fun toBorderStroke(from: InputFieldBorderStyle): b1_2 {
        val shape = ShapeMapper.toShape(from.shape, from.borderRadius)
        return shape
    }

    /**
     * Every color taken from the style passes through t0_2.d, while the cursor, error cursor,
     * selection handle and selection background colors are left null.
     */
    private fun toTextFieldColors(from: InputFieldStyle): InputFieldColors {
        val textColor = t0_2.d(from.textStyle.color)
        val placeholderTextColor = t0_2.d(from.placeholderStyle.color)

        val focusedIndicatorColor = t0_2.d(from.borderStyle.focusedBorderColor)
        val unfocusedIndicatorColor = t0_2.d(from.borderStyle.unfocusedBorderColor)
        val disabledIndicatorColor = t0_2.d(from.borderStyle.disabledBorderColor)
        val errorIndicatorColor = t0_2.d(from.borderStyle.errorBorderColor)
        val colors = InputFieldColors(
            textColor = textColor,
            placeholderColor = placeholderTextColor,
            focusedIndicatorColor = focusedIndicatorColor,
            unfocusedIndicatorColor = unfocusedIndicatorColor,
            disabledIndicatorColor = disabledIndicatorColor,
            errorIndicatorColor = errorIndicatorColor,
            containerColor = t0_2.d(from.containerColor),
            cursorColor = null,
            errorCursorColor = null,
            selectionHandleColor = null,
            selectionBackgroundColor = null,
        )
        return colors
    }

    /**
     * Returns a lambda that, each time it runs, rebuilds a TextLabelStyle and a TextLabelState
     * from the captured arguments, passing true for the visibility state, then calls labelText
     * with the mapped view style.
     */
    private fun createContent(
        text: String?,
        textId: Int?,
        textStyle: TextStyle,
        isLabelPreparingForInputField: Boolean = false,
    ): @Composable () -> Unit =
        {
            val labelStyle = TextLabelStyle(
                text = text,
                textId = textId,
                textStyle = textStyle,
                isLabelPreparingForInputField = isLabelPreparingForInputField,
            )
            val textState = TextLabelState(
                textState = i<String?>(text),
                textIdState = i(textId),
                visibilityState = i(true),
            )
            labelText(
                textLabelStyleMapper.apply(labelStyle),
                textState,
            )
        }

    fun toInputFieldStyle(from: InputFieldStyle): InputFieldViewStyle {
        val enabled = from.enabled
        val textStyle = TextStyleMapper.toTextStyle(from.textStyle)
        val maxLines = from.textStyle.maxLines
        // Only the label sets isLabelPreparingForInputField to true; the placeholder keeps the
        // default false, so the injected label mapper gets a different flag for each.
        val labelContent = createContent(
            text = from.labelText,
            textId = from.labelTextId,
            textStyle = from.labelTextStyle,
            isLabelPreparingForInputField = true,
        )
        val placeholderContent =
            createContent(from.placeholderText, from.placeholderTextId, from.placeholderStyle)
        val keyboardOptions = from.keyboardOptions
        val shape = toBorderStroke(from.borderStyle)
        val colors = toTextFieldColors(from)
        return InputFieldViewStyle(
            enabled = enabled,
            textStyle = textStyle,
            label = labelContent,
            placeholder = placeholderContent,
            keyboardOptions = keyboardOptions,
            maxLines = maxLines,
            borderShape = shape,
            colors = colors,
        )
    }
}
