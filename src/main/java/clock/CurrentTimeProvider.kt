package clock

/**
 * Tells the time in milliseconds; the rate-app prompt reads it, and its companion is the device clock.
 */
interface CurrentTimeProvider {
    fun currentTimeMillis(): Long

    companion object : CurrentTimeProvider {
        override fun currentTimeMillis(): Long = System.currentTimeMillis()
    }
}
