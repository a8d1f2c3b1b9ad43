/*
 * Describes text motion as an integer mode plus an animated flag. Equality and hashing combine
 * both fields. The nested companion supplies the mode constants and the comparison helpers. Two
 * private instances pair StateTwo with false (Static) and StateOne with true (Animated). toString
 * recognises only those two and reports anything else as Invalid.
 */
package text.style

/**
 * Text motion setting: a mode value and whether the text is animated.
 */
data class TextMotion internal constructor(internal val mode: Int, internal val animated: Boolean) {
    internal abstract class TextMotionMode {
        companion object {
            internal val StateOne = constant(1)
            internal val StateTwo = constant(2)
            internal val StateThree = constant(3)

            private fun constant(input: Int) = input
            internal fun isSameMode(a: Int, b: Int) = a == b
            internal fun hashMode(mode: Int) = mode.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        if (!TextMotionMode.isSameMode(mode, other.mode)) return false
        return animated == other.animated
    }

    override fun hashCode(): Int = TextMotionMode.hashMode(mode) * 31 + animated.hashCode()

    /**
     * when compares by equals, so any instance equal to Static prints as Static.
     */
    override fun toString() = when (this) {
        Static -> "TextMotion.Static"
        Animated -> "TextMotion.Animated"
        else -> "Invalid"
    }

    companion object {
        private val Static = TextMotion(TextMotionMode.StateTwo, false)

        private val Animated = TextMotion(TextMotionMode.StateOne, true)

        /**
         * Only Static is exposed here; Animated stays private to the companion.
         */
        fun getStatic() = Static
    }
}
