/*
 * Builds a ChallengeRequest that pairs the challenge URL with a result handler. The handler closes
 * over the component, callback, payment id and log details of one call. A success goes to
 * onSuccess with the payment id, and a failure becomes a logged CARD_AUTHENTICATION_FAILED error
 * passed to onError. In both cases the outcome then goes to onChallengeCompleted.
 */
package threeds.challenge

import session.LogDetails
import session.Logger
import com.garvatro.components.interfaces.component.ComponentCallback
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import com.garvatro.components.interfaces.error.paymentMethodDetails
import components.PaymentComponent
import threeds.request.ChallengeRequest
import threeds.result.ChallengeResult

internal class ChallengeRequestFactory {
    fun createRequest(
        component: PaymentComponent,
        paymentId: String,
        challengeUrl: String,
        logger: Logger,
        logDetails: LogDetails,
        componentCallback: ComponentCallback,
        onChallengeCompleted: (Boolean) -> Unit,
    ) : ChallengeRequest {
        fun handleChallengeResult(result: ChallengeResult) {
            // This when is an expression with no else branch, so it compiles only while Success
            // and Failure cover every ChallengeResult type; a new subtype needs a branch here.
            val isSuccessful = when (result) {
                is ChallengeResult.Success -> {
                    // onSuccess is optional; without it, the success still reaches
                    // onChallengeCompleted as true.
                    componentCallback.onSuccess?.invoke(component, paymentId)
                    true
                }

                is ChallengeResult.Failure -> {
                    val checkoutError = CheckoutError.PaymentMethod(
                        message = "Payment authentication challenge failed",
                        code = CheckoutErrorCode.CARD_AUTHENTICATION_FAILED,
                        paymentMethod = logDetails.paymentMethodDetails(),
                    )
                    logger.log(checkoutError)
                    componentCallback.onError?.invoke(component, checkoutError)
                    false
                }
            }
            // Runs after the component callback, so the component's listeners hear the outcome
            // first.
            onChallengeCompleted(isSuccessful)
        }
        return ChallengeRequest(
            challengeUrl = challengeUrl,
            resultHandler = ::handleChallengeResult,
        )
    }
}
