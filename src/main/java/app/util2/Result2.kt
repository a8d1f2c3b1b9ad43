package app.util2

import java.io.InputStream

sealed class Result2 {
    data class Success(val data: Any?) : Result2()

    data class Error(
        val isNetworkError: Boolean = false,
        val isUnknownError: Boolean = false,
        var isInvalidToken: Boolean = false,
        val code: Int = -1,
        var error: String = "",
        var errors: HashMap<String, Any?> = HashMap(),
        val message: String? = null,
        val errorBody: InputStream? = null,
        val rawBody: String? = null,
        val throwable: Throwable? = null
    ) : Result2() {
        /**
         * A non-blank message wins over error. When both are blank, the result is null.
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
