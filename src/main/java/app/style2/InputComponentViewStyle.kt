/*
 * Groups an input field style, an error message style and a container modifier as one immutable
 * value.
 */
package app.style2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier

@Immutable
data class InputComponentViewStyle(
    val inputFieldStyle: InputFieldViewStyle,
    val errorMessageStyle: TextLabelViewStyle,
    val containerModifier: Modifier
)
