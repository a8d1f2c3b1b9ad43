package app.network2

/**
 * Returns the result of [take] on this string, or [defaultValue] if that call throws.
 */
internal fun String.substringOrDefault(end: Int, defaultValue: String): String = try {
    // Any Throwable, including errors, yields defaultValue and is never rethrown.
    this.take(end)
} catch (e: Throwable) {
    defaultValue
}
