package app.ui.state

import androidx.compose.runtime.MutableState as q0_2
import androidx.compose.runtime.mutableStateOf

/**
 * Starts disabled, with a default TextLabelState as its text.
 */
data class InternalButtonState(
    val isEnabled: q0_2<Boolean> = mutableStateOf(false),
    val textState: TextLabelState = TextLabelState()
)
