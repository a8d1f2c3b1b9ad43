package app.ui.state

import androidx.compose.runtime.MutableState as q0_2
import androidx.compose.runtime.mutableStateOf

/**
 * Both text and textId can be set; the label starts hidden.
 */
data class TextLabelState(
    val text: q0_2<String> = mutableStateOf(""),
    val textId: q0_2<Int?> = mutableStateOf(null),
    val isVisible: q0_2<Boolean> = mutableStateOf(false)
)
