/*
 * Combines field, error-text, length-limit, keyboard, visual transformation and container
 * settings, where the two nested styles default to fresh default instances and the other settings
 * to null.
 */
package textfield

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.VisualTransformation

data class InputComponentStyle(
    val inputFieldStyle: InputFieldStyle = InputFieldStyle(),
    val errorMessageStyle: TextStyle? = null,
    val defaultTextMaxLength: Int? = null,
    val keyboardOptions: KeyboardOptions? = null,
    val visualTransformation: VisualTransformation? = null,
    val containerStyle: ContainerStyle = ContainerStyle(),
)
