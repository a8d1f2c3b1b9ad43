/*
 * Static integer helpers: identity, equality, and low and high bounds re-read from SlotSettings on
 * each access.
 */
package constants

abstract class IntOps {

    companion object {
        @JvmStatic
        fun ID(data: Int): Int = data

        @JvmStatic
        fun EQUALS(a: Int, b: Int): Boolean = a == b

        val LOW_VALUE: Int
            get() = SlotSettings.lowValue
        val HIGH_VALUE: Int
            get() = SlotSettings.highValue
    }
}
