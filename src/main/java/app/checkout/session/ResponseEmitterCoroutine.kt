/*
 * Turns one response from a suspending provider into exactly one CheckoutResult, which is emitted
 * through the given emitter, and tags every error with the configured errorCode. The response is
 * fetched only when emit is called. ErrorParser decodes any error body.
 */
package app.checkout.session

import Uh.w_2
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import ef.g_2
import messages.ResponseMessages
import network.ErrorParser
import result.CheckoutResult

class ResponseEmitterCoroutine(
    private val responseProvider: suspend () -> w_2<*>,
    private val errorCode: CheckoutErrorCode,
    private val errorParser: ErrorParser
) {

    suspend fun emit(emitter: g_2<CheckoutResult>) {
        val response = responseProvider()
        if (response.f()) {
            // Only the exact string "0.0.0" is accepted for Cko-Response-Version; any other value
            // yields an Internal error whose message quotes both the expected and received values,
            // and the body is not read.
            if (response.e().c("Cko-Response-Version") != "0.0.0") {
                emitter.emit(
                    CheckoutResult.ErrorResult(
                        errorCode = errorCode,
                        message = ResponseMessages.versionMismatchMessage(
                            "0.0.0",
                            response.e().c("Cko-Response-Version").toString()
                        ),
                        checkoutError = CheckoutError.Internal::class,
                        statusCode = response.b()
                    )
                )
            } else {
                // A null body on an otherwise accepted response becomes a Request error rather
                // than a success.
                response.a()?.let {
                    emitter.emit(CheckoutResult.SuccessResult(it))
                } ?: emitter.emit(
                    CheckoutResult.ErrorResult(
                        errorCode = errorCode,
                        message = "Success response is null, can not be parsed",
                        checkoutError = CheckoutError.Request::class,
                        statusCode = response.b()
                    )
                )
            }
        } else {
            val statusCode = response.b()
            // The error body is parsed only when it is present; otherwise networkError is null
            // while the status code is still reported.
            val errorBody = response.d()?.r()
                ?.let { errorParser.errorAdapter.c(it) }
            emitter.emit(
                CheckoutResult.ErrorResult(
                    errorCode = errorCode,
                    message = "Network request is unsuccessful",
                    checkoutError = CheckoutError.Request::class,
                    statusCode = statusCode,
                    networkError = errorBody
                )
            )
        }
    }
}
