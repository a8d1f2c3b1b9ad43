package result

// models both success and error outcomes of an operation
sealed class Outcome {
    // indicates the operation succeeded and yields an optional payload.
    data class Success(val data: Any?) : Outcome()
    // indicates the operation failed with an application-specific error code/message.
    data class Error(val code: Int, val message: String): Outcome()
}
