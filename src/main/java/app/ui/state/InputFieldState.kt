package app.ui.state

import Y.o1_2
import Y.q0_2

/**
 * Defaults to empty text, null maxLength, no icons and isError false.
 */
data class InputFieldState(
    val text: q0_2<String> = o1_2.i(""),
    val maxLength: q0_2<Int?> = o1_2.i(null),
    val leadingIcon: Function2<*, *, *>? = null,
    val trailingIcon: Function2<*, *, *>? = null,
    val isError: q0_2<Boolean> = o1_2.i(false)
)
