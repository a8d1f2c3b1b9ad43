/*
 * Groups an input field's state with the state of its error label.
 */
package app.ui.state

data class InputComponentState(
    val inputFieldState: InputFieldState = InputFieldState(),
    val errorState: TextLabelState = TextLabelState()
)
