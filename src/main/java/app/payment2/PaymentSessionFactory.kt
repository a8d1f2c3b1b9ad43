/*
 * Creates a PaymentSession by passing its five arguments straight to the constructor in the same
 * order, with no checks or defaults.
 */
package app.payment2

import android.content.Context
import payment.PaymentSession
import session.PaymentSessionDetails
import tracking.EventSubmitter

class PaymentSessionFactory {
    fun createSession(
        publicKey: String,
        mobileSessionId: String,
        paymentSessionDetails: PaymentSessionDetails,
        context: Context,
        sendLogsUseCase: EventSubmitter
    ): PaymentSession {
        return PaymentSession(publicKey, mobileSessionId, paymentSessionDetails, context, sendLogsUseCase)
    }
}
