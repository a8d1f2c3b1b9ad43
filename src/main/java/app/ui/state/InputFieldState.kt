package app.ui.state

import androidx.compose.runtime.MutableState as q0_2
import androidx.compose.runtime.mutableStateOf

/**
 * Defaults to empty text, null maxLength, no icons and isError false.
 */
data class InputFieldState(
    val text: q0_2<String> = mutableStateOf(""),
    val maxLength: q0_2<Int?> = mutableStateOf(null),
    val leadingIcon: Function2<*, *, *>? = null,
    val trailingIcon: Function2<*, *, *>? = null,
    val isError: q0_2<Boolean> = mutableStateOf(false)
)
