/*
 * Turns an InputFieldStyle into an InputFieldState, taking maxLength from the text style and
 * handing both the leading and the trailing icon style to the injected image mapper, which yields
 * composable lambdas.
 */
package app.compose

import Y.i
import androidx.compose.runtime.Composable
import app.convert.Transformer
import app.ui.state.InputFieldState
import textfield.ImageStyle
import textfield.InputFieldStyle

class ImageStateMapper(
    private val imageMapper: Transformer<ImageStyle, @Composable () -> Unit>,
) : Transformer<InputFieldStyle, InputFieldState> {
    override fun apply(from: InputFieldStyle): InputFieldState = toImageState(from)

    fun toImageState(from: InputFieldStyle): InputFieldState =
        InputFieldState(
            maxLength = i(from.textStyle.maxLength),
            leadingIcon = imageMapper.apply(from.leadingIconStyle),
            trailingIcon = imageMapper.apply(from.trailingIconStyle),
        )
}
