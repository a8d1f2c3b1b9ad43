/*
 * Maps each WeightSpec value one-to-one onto the Compose FontWeight of the same name, from Light
 * to ExtraBold.
 */
package app.ui.mapping

import androidx.compose.ui.text.font.FontWeight
import h6.WeightSpec

internal fun WeightSpec.toFontWeight(): FontWeight = when (this) {
    WeightSpec.Light -> FontWeight.Light
    WeightSpec.Normal -> FontWeight.Normal
    WeightSpec.Medium -> FontWeight.Medium
    WeightSpec.SemiBold -> FontWeight.SemiBold
    WeightSpec.Bold -> FontWeight.Bold
    WeightSpec.ExtraBold -> FontWeight.ExtraBold
}
