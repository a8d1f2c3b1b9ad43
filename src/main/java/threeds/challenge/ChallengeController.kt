/*
 * Runs a payment authentication challenge for a component. It stores the component, callback and
 * log details of each call, builds a request whose handler reports success or failure, and hands
 * the request to one executor that it reuses. Closing the challenge with back reports a dismissal
 * error to the stored callback and calls onChallengeCompleted(false). The dismissal callback reads
 * the lateinit fields, and startChallenge sets them before the executor exists, so they are ready
 * before any dismissal.
 */
package threeds.challenge

import android.content.Context
import session.LogDetails
import session.Logger
import com.garvatro.components.interfaces.component.ComponentCallback
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import com.garvatro.components.interfaces.error.paymentMethodDetails
import components.PaymentComponent
import threeds.result.ProcessResultUseCase

/**
 * Defaults supply the shared result processor and new request and executor factories; the public
 * Factory relies only on these defaults.
 */
class ChallengeController internal constructor(
    private val context: Context,
    private val logger: Logger,
    private val onChallengeCompleted: (Boolean) -> Unit,
    private val processResultUseCase: ProcessResultUseCase = ProcessResultUseCase.lazyInstance.value,
    private val utils: ChallengeRequestFactory = ChallengeRequestFactory(),
    private val executorFactory: ChallengeExecutor.Factory = ChallengeExecutor.Factory(),
) {
    /**
     * Created on the first startChallenge, bound to the context given at construction.
     */
    private lateinit var threeDSExecutor: ChallengeExecutor
    private lateinit var currentComponent: PaymentComponent
    private lateinit var currentComponentCallback: ComponentCallback
    private lateinit var currentLogDetails: LogDetails
    fun startChallenge(
        component: PaymentComponent,
        paymentId: String,
        challengeUrl: String,
        logDetails: LogDetails,
        componentCallback: ComponentCallback,
    ) {
        // Set before the executor is created so the dismissal callback never reads an
        // uninitialized field.
        currentComponent = component
        currentComponentCallback = componentCallback
        currentLogDetails = logDetails

        val request = utils.createRequest(
            component = component,
            paymentId = paymentId,
            challengeUrl = challengeUrl,
            logger = logger,
            logDetails = logDetails,
            componentCallback = componentCallback,
            onChallengeCompleted = onChallengeCompleted,
        )

        // The executor is created once and reused for later challenges.
        if (!::threeDSExecutor.isInitialized) {
            // This dismissal callback reads the component, componentCallback and logDetails of
            // the latest call, so a dismissal reports to the challenge that is showing.
            threeDSExecutor = executorFactory.create(context, processResultUseCase) {
                // A dismissal is reported with the same error code as a failed challenge, but with
                // its own message.
                val checkoutError = CheckoutError.PaymentMethod(
                    message = "Payment authentication challenge dismissed",
                    code = CheckoutErrorCode.CARD_AUTHENTICATION_FAILED,
                    paymentMethod = currentLogDetails.paymentMethodDetails(),
                )
                logger.log(checkoutError)
                // onError is optional; without it the error is only logged, and
                // onChallengeCompleted still receives false.
                currentComponentCallback.onError?.invoke(currentComponent, checkoutError)
                onChallengeCompleted(false)
            }
        }
        threeDSExecutor.show(request)
    }

    class Factory internal constructor() {
        companion object {
            private val instance = lazy { Factory() }
        }

        fun create(
            context: Context,
            logger: Logger,
            onChallengeCompleted: (Boolean) -> Unit,
        ): ChallengeController {
            // Each call makes a new controller, so executor reuse holds only within one
            // controller.
            return ChallengeController(context, logger, onChallengeCompleted)
        }
    }
}
