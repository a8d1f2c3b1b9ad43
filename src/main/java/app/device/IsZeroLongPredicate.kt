/*
 * Tests whether a Long value equals zero.
 */
package app.device

internal object IsZeroLongPredicate : (Long) -> Boolean {
    override fun invoke(value: Long): Boolean = value == 0L
}
