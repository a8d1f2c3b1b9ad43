package text.style

import b1.v_2
import b1.w_2

/**
 * The indentation of the paragraph, stored as packed text unit values.
 *
 * @param firstLine first line indenting
 * @param restLine rest lines indenting
 */
data class TextIndent(
    val firstLine: Long = w_2.i(0),
    val restLine: Long = w_2.i(0)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false
        // Both indents must match under v_2.e; the packed Longs are never compared with == here.
        if (!v_2.e(firstLine, other.firstLine)) return false
        if (!v_2.e(restLine, other.restLine)) return false
        return true
    }

    /**
     * Combines the two v_2.i hashes as first * 31 + rest, over the same fields equals checks.
     */
    override fun hashCode(): Int = v_2.i(firstLine) * 31 + v_2.i(restLine)

    override fun toString(): String =
        "TextIndent(firstLine=${v_2.k(firstLine)}, restLine=${v_2.k(restLine)})"

    companion object {
        val DEFAULT = TextIndent()
    }
}
