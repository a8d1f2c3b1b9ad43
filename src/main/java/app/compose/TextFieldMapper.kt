/*
 * Converts a ButtonStyle into an InternalButtonViewStyle. Each color goes through t0_2.d, the
 * label through the injected text label mapper, the container through the injected container
 * mapper, and the shape through ShapeMapper from the style's shape and border radius. The
 * container's horizontal padding is also copied into the error view style.
 */
package app.compose

import app.convert.Transformer
import app.style2.ButtonErrorViewStyle
import app.style2.InternalButtonViewStyle
import app.style2.TextLabelViewStyle
import app.ui.mapping.ShapeMapper
import androidx.compose.ui.Modifier
import app.colorspace.t0_2
import textfield.ButtonStyle
import textfield.ContainerStyle
import textfield.TextLabelStyle

class TextFieldMapper(
    private val containerMapper: Transformer<ContainerStyle, Modifier>,
    private val textLabelMapper: Transformer<TextLabelStyle, TextLabelViewStyle>,
) : Transformer<ButtonStyle, InternalButtonViewStyle> {
    override fun apply(from: ButtonStyle) = toTextFieldState(from)

    fun toTextFieldState(from: ButtonStyle): InternalButtonViewStyle {
        // Convert colors
        val containerColor = t0_2.d(from.containerColor)
        val disabledContainerColor = t0_2.d(from.disabledContainerColor)
        val successContainerColor = t0_2.d(from.successContainerColor)
        val contentColor = t0_2.d(from.contentColor)
        val disabledContentColor = t0_2.d(from.disabledContentColor)

        
        // The label and the container modifier are mapped independently of each other and of the
        // converted colors.
        val textLabelState = textLabelMapper.apply(from.textStyle)
        val containerModifier = containerMapper.apply(from.containerStyle)
        
        val shape = ShapeMapper.toShape(from.shape, from.borderRadius)
        
        // Handle error view style
        val paddingStart = from.containerStyle.padding?.start ?: 0
        val paddingEnd = from.containerStyle.padding?.end ?: 0
        val errorViewStyle = ButtonErrorViewStyle(
            paddingStart = paddingStart,
            paddingEnd = paddingEnd,
        )

        return InternalButtonViewStyle(
            containerColor = containerColor,
            disabledContainerColor = disabledContainerColor,
            successContainerColor = successContainerColor,
            contentColor = contentColor,
            disabledContentColor = disabledContentColor,
            label = textLabelState,
            shape = shape,
            containerModifier = containerModifier,
            errorViewStyle = errorViewStyle,
        )
    }

    companion object {
        /**
         * Created on first access, wiring a new ContainerModifierMapper and TextLabelMapper as the
         * dependencies.
         */
        private val defaultInstance by lazy { createDefault() }

        /**
         * Creates a default instance of TextFieldMapper with all required dependencies
         */
        private fun createDefault(): TextFieldMapper {
            return TextFieldMapper(
                    containerMapper = ContainerModifierMapper(),
                    textLabelMapper = TextLabelMapper(),
                )
        }
    }
}
