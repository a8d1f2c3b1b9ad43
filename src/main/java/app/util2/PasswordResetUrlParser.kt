package app.util2

import java.util.regex.Pattern

/**
 * Utility to extract the password reset token from a deep link URL.
 */
object PasswordResetUrlParser {

    /**
     * The greedy groups make group 1 everything after the last slash: ".../confirm/ab/xy" yields
     * "xy", and a trailing slash yields "".
     */
    private val RESET_URL_PATTERN = Pattern.compile(".*/password/reset/confirm/.*/(.*)")

    /**
     * Extracts the reset token from a password reset deep link URL.
     *
     * @param url The full URL from the deep link (e.g. "https://domain/password/reset/confirm/{uid}/{token}")
     * @return The token string, or null if the URL doesn't match the expected pattern
     */
    fun extractToken(url: String): String? {
        val matcher = RESET_URL_PATTERN.matcher(url)
        return if (matcher.matches() && matcher.groupCount() > 0) {
            matcher.group(1)
        } else {
            null
        }
    }
}
