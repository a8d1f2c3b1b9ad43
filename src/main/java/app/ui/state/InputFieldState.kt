/*
 * Holds observable Compose state for a text input: the text, an optional maximum length, an error
 * flag and two optional icon functions.
 */
package app.ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class InputFieldState(
    val text: MutableState<String> = mutableStateOf(""),
    val maxLength: MutableState<Int?> = mutableStateOf(null),
    val leadingIcon: Function2<*, *, *>? = null,
    val trailingIcon: Function2<*, *, *>? = null,
    val isError: MutableState<Boolean> = mutableStateOf(false)
)
