/*
 * Fetches card metadata on the IO dispatcher and turns the client's ApiResult into a Kotlin
 * Result. Success bodies go through the injected mapper, and each failure kind becomes a
 * Throwable. Exceptions thrown anywhere in the call are caught and wrapped. Every error path logs
 * an internal_error entry through reportInternalError before returning the failure.
 */
package cardmetadata

import app.convert.Transformer
import card.validation.CardMetadataEvent
import com.garvatro.components.card.operations.network.model.CardMetaDataRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.result.ApiResult
import networking.NetworkApiClient
import session.Logger
import tokenization.CardMetadata

internal class CardMetadataRepositoryImpl(
    private val networkApiClient: NetworkApiClient,
    private val cardMetadataMapper: Transformer<Any, CardMetadata>,
    private val logger: Logger
) : CardMetadataRepository {

    override suspend fun fetchCardMetadata(request: CardMetaDataRequest): Result<CardMetadata> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                // Exceptions from the client or from the mapper land in the catch below, so
                // callers get a failed Result instead of an exception.
                when (val response = networkApiClient.fetchCardMetadata(request)) {
                    is ApiResult.Success -> {
                        // The success event is logged before mapping, so it is recorded even if
                        // mapping then throws.
                        logger.log("CARD_METADATA_RESPONSE_SUCCESS")
                        Result.success(cardMetadataMapper.apply(response.body))
                    }

                    is ApiResult.Failure -> Result.failure(response.toThrowable())
                }
            } catch (e: Exception) {
                reportInternalError(
                    CardMetadataEvent.CARD_METADATA_RESPONSE_ERROR,
                    "Card metadata request failed due to unexpected error",
                    e
                )
                Result.failure(e)
            }

        }

    /**
     * Logs each failure kind and picks the throwable to return; server failures carry no
     * throwable, so one is built from the error's code and message.
     */
    private fun ApiResult.Failure.toThrowable(): Throwable = when (this) {
        is ApiResult.Failure.ServerFailure -> {
            reportInternalError(
                CardMetadataEvent.CARD_METADATA_RESPONSE_FAILURE,
                "Card metadata request failed due to server error",
                detail = error?.toString()
            )
            CardMetadataErrors.prepare()
            // With a null error, both the code and the message become the text "null", because
            // toString is called on the null-safe result.
            CardMetadataError.create(error?.errorCode.toString(), Throwable(error?.message.toString()))
        }

        is ApiResult.Failure.NetworkFailure -> {
            reportInternalError(
                CardMetadataEvent.CARD_METADATA_RESPONSE_ERROR,
                "Card metadata request failed due to unexpected error",
                throwable
            )
            (this.throwable)
        }

        is ApiResult.Failure.InternalFailure -> {
            // A missing throwable is replaced, so the log and the returned failure both always
            // have an exception.
            val emitThrowable = this.throwable
                ?: IllegalStateException("Card metadata request failed due to unexpected error")
            reportInternalError(
                CardMetadataEvent.CARD_METADATA_RESPONSE_ERROR,
                "Card metadata request failed due to unexpected error",
                emitThrowable
            )
            (emitThrowable)
        }
    }


    fun reportInternalError(
        eventIdentifier: CardMetadataEvent,
        errorMessage: String,
        throwable: Throwable? = null,
        detail: String? = null
    ) {
        // A stack trace, when available, takes the place of the detail text
        logger.log(
            "internal_error",
            eventIdentifier.name,
            errorMessage,
            throwable?.stackTraceToString() ?: detail
        )
    }
}
