/*
 * Holds a text label's observable state: literal text, an optional Int id and a visibility flag
 * that starts hidden.
 */
package app.ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class TextLabelState(
    val text: MutableState<String> = mutableStateOf(""),
    val textId: MutableState<Int?> = mutableStateOf(null),
    val isVisible: MutableState<Boolean> = mutableStateOf(false)
)
