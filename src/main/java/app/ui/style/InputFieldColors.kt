package app.ui.style

import androidx.compose.ui.graphics.Color as ColorFunctions

/**
 * Only containerColor is required; every other colour may be null.
 */
data class InputFieldColors(
    val textColor: ColorFunctions?,
    val placeholderColor: ColorFunctions?,
    val focusedIndicatorColor: ColorFunctions?,
    val unfocusedIndicatorColor: ColorFunctions?,
    val disabledIndicatorColor: ColorFunctions?,
    val errorIndicatorColor: ColorFunctions?,
    val containerColor: ColorFunctions,
    val cursorColor: ColorFunctions?,
    val errorCursorColor: ColorFunctions?,
    val cursorHandleColor: ColorFunctions?,
    val cursorHighlightColor: ColorFunctions?
)
