/*
 * Maps HorizontalAlignment Start, Center and End directly to the matching Compose TextAlign
 * values.
 */
package app.ui.mapping

import androidx.compose.ui.text.style.TextAlign
import app.ui.style.HorizontalAlignment

internal fun HorizontalAlignment.toTextAlign(): TextAlign = when (this) {
    HorizontalAlignment.Center -> TextAlign.Center
    HorizontalAlignment.End -> TextAlign.End
    HorizontalAlignment.Start -> TextAlign.Start
}
