/*
 * Models a network call's outcome: a success with an untyped body, or a failure that is a server
 * error with a status code and error body, a network error, or an internal one.
 */
package network.result

import com.garvatro.components.card.operations.network.model.ErrorResponse

sealed class ApiResult {
    data class Success(val body: Any?) : ApiResult()

    sealed class Failure : ApiResult() {
        data class ServerError(
            val body: ErrorResponse?,
            val code: Int
        ) : ApiResult.Failure()

        data class NetworkError(
            val throwable: Throwable
        ) : ApiResult.Failure()

        data class InternalError(
            val throwable: Throwable?
        ) : ApiResult.Failure()
    }
}
