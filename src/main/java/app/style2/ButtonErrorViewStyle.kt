/*
 * Holds the horizontal padding and text colour for a button's error view.
 */
package app.style2

import androidx.compose.ui.graphics.Color

data class ButtonErrorViewStyle(
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val textColor: Color = Color(0xFFAD283E)
)
