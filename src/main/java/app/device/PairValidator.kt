/*
 * Reads two pairs from a list and returns the second pair's number as an Int only when both pairs'
 * first values are blank strings; any other input shape throws.
 */
package app.device

object PairValidator : (Any?) -> Int? {
    override fun invoke(input: Any?): Int? {
        val entries = input as List<*>
        val firstPair = entries[0] as Pair<*, *>
        val (firstName) = firstPair
        val firstText = firstName as String
        val secondPair = entries[1] as Pair<*, *>
        val (secondName, count) = secondPair
        val secondText = secondName as String
        val countValue = (count as Number).toInt()
        return if (
            firstText.isBlank() &&
            secondText.isBlank()
        ) {
            countValue
        } else {
            null
        }
    }
}
