/*
 * Colour settings for an input field. Every colour may be null except containerColor, which must
 * always be supplied.
 */
package app.ui.style

import androidx.compose.ui.graphics.Color

data class InputFieldColors(
    val textColor: Color?,
    val placeholderColor: Color?,
    val focusedIndicatorColor: Color?,
    val unfocusedIndicatorColor: Color?,
    val disabledIndicatorColor: Color?,
    val errorIndicatorColor: Color?,
    val containerColor: Color,
    val cursorColor: Color?,
    val errorCursorColor: Color?,
    val cursorHandleColor: Color?,
    val cursorHighlightColor: Color?
)
