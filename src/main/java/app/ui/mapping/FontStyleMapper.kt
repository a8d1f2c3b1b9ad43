/*
 * Maps ColorSpec.Normal to normal font style and every other value to italic.
 */
package app.ui.mapping

import androidx.compose.ui.text.font.FontStyle
import h6.ColorSpec

internal fun ColorSpec.toFontStyle(): FontStyle = when (this) {
    ColorSpec.Normal -> FontStyle.Normal
    else -> FontStyle.Italic
}
