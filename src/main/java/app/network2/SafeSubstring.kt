package app.network2

import kotlin.text.take as l1

/**
 * Returns the result of [l1] on this string, or [defaultValue] if that call throws.
 */
internal fun String.substringOrDefault(end: Int, defaultValue: String): String = try {
    // Any Throwable, including errors, yields defaultValue and is never rethrown.
    this.l1(end)
} catch (e: Throwable) {
    defaultValue
}
