/*
 * Bundles the text style, corner shape and color set that a Compose component is styled with.
 */
package app.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.TextStyle

data class ComposeStyle(
    val subHeadingTextStyle: TextStyle,
    val roundedCornerShape: RoundedCornerShape,
    val componentColors: ComponentColors
)
