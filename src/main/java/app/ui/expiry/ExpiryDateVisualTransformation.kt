/*
 * Displays raw expiry digits as "MM / YY". It prefixes a zero when the first digit is 2–9 and
 * builds a cursor mapping between raw and displayed positions. Both directions are derived from
 * the digit and separator positions in the built output.
 */
package app.ui.expiry

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal class ExpiryDateVisualTransformation : VisualTransformation {
    private val separator = " / "

    override fun filter(text: AnnotatedString): TransformedText {
        // A blank text or a leading '0' or '1' gets no padding zero.
        val leadingZero = text.isNotBlank() && text[0] != '0' && text[0] != '1'

        val out = buildString {
            text.forEachIndexed { i, char ->
                if (leadingZero && i == 0 && char > '1') {
                    append("0$char$separator")
                } else {
                    append(char)
                }

                // Adds the separator after the second raw character unless padding already added
                // it: "12" becomes "12 / " and "5" becomes "05 / ".
                if (i == 1 && !contains(separator)) {
                    append(separator)
                }
            }
        }

        // Transformed offsets: start, the position after each digit except the last, then the end
        val transformedIndices = listOf(0) + buildList {
            out.forEachIndexed { index, c ->
                if (c.isDigit()) add(index + 1)
            }
        }.dropLast(1) + out.length

        // Separator positions
        val separatorIndices = buildList {
            out.forEachIndexed { index, c ->
                if (!c.isDigit()) add(index)
            }
        }

        class ExpiryDateOffsetMapping(
            private val leadingZero: Boolean,
            private val transformedIndices: List<Int>,
            private val separatorIndices: List<Int>
        ) : OffsetMapping {

            override fun originalToTransformed(offset: Int): Int {
                // With padding, raw "5" is offset by one, so 0 maps to 1 and 1 maps to 5.
                val effectiveOffset = if (leadingZero) offset + 1 else offset
                return transformedIndices[effectiveOffset]
            }

            override fun transformedToOriginal(offset: Int): Int {
                val effectiveOffset = if (leadingZero && offset > 0) offset - 1 else offset
                // For "12 / 3" at offset 6, three separator characters come before it, so 6 - 3
                // gives raw offset 3.
                val separatorsBefore = separatorIndices.count { it < offset }
                return effectiveOffset - separatorsBefore
            }
        }

        val mapping = ExpiryDateOffsetMapping(leadingZero, transformedIndices, separatorIndices)
        return TransformedText(AnnotatedString(out), mapping)
    }
}
