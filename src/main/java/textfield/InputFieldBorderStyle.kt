/*
 * Border appearance of an input field, with a rounded shape of radius 4 by default and separate
 * border colors for the focused, unfocused, disabled and error states.
 */
package textfield

import border.BorderRadius
import app.ui.style.CornerShape

data class InputFieldBorderStyle(
    val shape: CornerShape = CornerShape.RoundCorner,
    val borderRadius: BorderRadius = BorderRadius(4),
    // Default colors are ARGB values.
    val focusedBorderColor: Long = 0xFF186AFF,
    val unfocusedBorderColor: Long = 0xFF949494,
    val disabledBorderColor: Long = 0xFFB0B0B0,
    val errorBorderColor: Long = 0xFFAD283E,
)
