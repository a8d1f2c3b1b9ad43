package app.batch

/** Response payload for batch requests. */
class BatchResponse(
    val result: BatchResult,
    val idTranslations: Map<String, String>? = null,
    val operations: List<BatchOperation>? = null,
    val retryAfterSeconds: Int? = null,
)
