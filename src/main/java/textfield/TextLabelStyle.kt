/*
 * Immutable label settings: text, an optional numeric id, a text style and a boolean flag, all
 * defaulted.
 */
package textfield

data class TextLabelStyle(
    val text: String = "",
    val textId: Int? = null,
    val textStyle: TextStyle = TextStyle(),
    val isLabelPreparingForInputField: Boolean = false,
)
