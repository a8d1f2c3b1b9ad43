/*
 * Builds a Compose TextStyle from a textfield.TextStyle, using the sibling mappers for alignment,
 * style, family and weight.
 */
package app.ui.mapping

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * For placeholders the configured color is ignored in favour of Color.g(). A null lineHeight or
 * letterSpacing stays Unspecified.
 */
internal fun textfield.TextStyle.toTextStyle(isPlaceHolderType: Boolean = false): TextStyle = TextStyle(
    fontSize = this.size.sp,
    color = if (isPlaceHolderType) Color.g()
    else Color(this.color),
    textAlign = this.textAlign.toTextAlign(),
    fontStyle = this.fontStyle.toFontStyle(),
    fontFamily = this.fontFamily.toTypography(),
    fontWeight = this.fontWeight.toFontWeight(),
    lineHeight = this.lineHeight?.sp ?: TextUnit.Unspecified,
    letterSpacing = this.letterSpacing?.sp ?: TextUnit.Unspecified,
)
