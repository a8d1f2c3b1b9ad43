/*
 * Holds the outcome of an operation: either Success with a value, or Error with flags, a status
 * code, message texts, field errors, a raw body and a throwable. Callers branch on the subtype
 * with a when.
 */
package app.util2

import java.io.InputStream

sealed class Result2<out T> {
    data class Success<out T>(val data: T) : Result2<T>()

    /**
     * Every field has a default, so code is -1 when no status code was given. The alias properties
     * below read and write these same fields, so a change through either name shows through both.
     */
    data class Error(
        val isNetworkError: Boolean = false,
        val isUnknownError: Boolean = false,
        var isInvalidToken: Boolean = false,
        val code: Int = -1,
        var error: String = "",
        var errors: Map<String, Any?> = HashMap(),
        var message: String? = null,
        val errorBody: InputStream? = null,
        val rawBody: String? = null,
        val throwable: Throwable? = null
    ) : Result2<Nothing>() {
        // The repositories also read these under the names they were written with.
        var errorMessage: String
            get() = error
            set(value) { error = value }
        var isUnauthorized: Boolean
            get() = isInvalidToken
            set(value) { isInvalidToken = value }
        val errorStream: InputStream? get() = errorBody
        val statusMessage: String? get() = message
        val errorDetails: Map<String, Any?> get() = errors

        /**
         * Uses message when it is not blank, then error, and otherwise null; for example message "
         * " with error "Timeout" gives "Timeout".
         */
        val displayMessage: String?
            get() {
                if (!message.isNullOrBlank()) {
                    return message
                } else if (error.isNotBlank()) {
                    return error
                }

                return null
            }
    }
}
