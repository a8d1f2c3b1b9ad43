package app.ui.state

import Y.o1_2
import Y.q0_2

/**
 * Starts disabled, with a default TextLabelState as its text.
 */
data class InternalButtonState(
    val isEnabled: q0_2<Boolean> = o1_2.i(false),
    val textState: TextLabelState = TextLabelState()
)
