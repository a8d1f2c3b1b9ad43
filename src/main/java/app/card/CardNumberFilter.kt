/*
 * Inserts display-only spaces into the card number at the positions the current card scheme
 * defines, and supplies the cursor offset mapping that goes with them. Both the filter and the
 * mapping read the scheme's space positions. Because the scheme is read from the shared flow on
 * every filter call, the spacing follows scheme changes without rebuilding the transformation.
 */
package app.card

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import card.validation.CardScheme
import kotlinx.coroutines.flow.MutableStateFlow

class CardNumberFilter(private val cardScheme: MutableStateFlow<CardScheme>) :
    VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val filteredList = cardScheme.value.getSpacePositions()
        val output = StringBuilder()
        var lastIndex = 0
        // A position is used only if it does not exceed the text length. With positions [4, 8, 12]
        // and "123456789", the output is "1234 5678 9", and 12 is skipped. A text of exactly 8
        // digits gains a trailing space, because 8 <= 8.
        filteredList.forEach { it ->
            if (it <= text.length) {
                output.append(text.subSequence(lastIndex, it).toString())
                output.append(" ")
                lastIndex = it
            }
        }
        // This appends the digits after the last inserted space, or the whole text if no position
        // fit.
        if (lastIndex < text.length) {
            output.append(text.subSequence(lastIndex, text.length).toString())
        }
        val offsetMapping: CardNumberOffsetMapping = CardNumberOffsetMapping(filteredList)
        return TransformedText(AnnotatedString(output.toString()), offsetMapping)
    }

    /**
     * Calculates the original offset to the transformed position and
     * the transformed offset to the original position.
     */
    class CardNumberOffsetMapping(private val list: List<Int>) : OffsetMapping {

        /**
         * Each space position strictly before the index shifts the index right by one. For
         * example, index 9 with positions [4, 8, 12] counts 4 and 8, which gives 11.
         */
        override fun originalToTransformed(index: Int): Int {
            val numberOfSpace = list.count { it < index }
            return index + numberOfSpace
        }

        /**
         * This counts positions below the transformed index and subtracts them. For example,
         * transformed 5 counts only 4, which gives 4.
         */
        override fun transformedToOriginal(index: Int): Int {
            val numberOfSpace = list.count { it < index }
            return index - numberOfSpace
        }
    }
}
