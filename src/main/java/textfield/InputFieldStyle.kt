/*
 * Immutable data holder that gathers text, placeholder, label, border, icon slot, cursor,
 * keyboard, container color and enabled settings for an input field, each with a default value.
 */
package textfield

import androidx.compose.foundation.text.KeyboardOptions

/**
 * As a data class, variants come from copy() and equality compares all fourteen properties.
 */
data class InputFieldStyle(
    val textStyle: TextStyle = TextStyle(),
    val placeholderText: String = "",
    val placeholderTextId: Int? = null,
    val placeholderStyle: TextStyle = TextStyle(),
    val labelText: String = "",
    val labelTextId: Int? = null,
    val labelTextStyle: TextStyle = TextStyle(),
    val borderStyle: InputFieldBorderStyle = InputFieldBorderStyle(),
    val leadingIconStyle: SlotSettings? = null,
    val trailingIconStyle: SlotSettings? = null,
    val cursorStyle: CursorStyle? = null,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val containerColor: Long = 0L,
    val enabled: Boolean = true,
)
