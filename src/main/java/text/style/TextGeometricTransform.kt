package text.style

/**
 * Horizontal scale and skew applied to text.
 *
 * @param scaleX The horizontal scaling factor.
 * @param skewX The horizontal skew factor.
 */
data class TextGeometricTransform(
    val scaleX: Float,
    val skewX: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false
        // Statically typed Floats compare by IEEE 754 here, so 0.0f equals -0.0f and NaN never
        // matches.
        return scaleX == other.scaleX && skewX == other.skewX
    }

    companion object {
        val DEFAULT = TextGeometricTransform(1.0f, 0.0f)
    }
}
