/*
 * Validates a payment session for Google Pay and reports the first missing piece through onError,
 * returning null in that case. Subclasses supply merchantName and cardParameters.
 */
package payments.googlepay

import app.checkout.launcher.CheckoutResultLauncher
import com.garvatro.components.interfaces.model.paymentsession.CardParameters
import com.garvatro.components.interfaces.model.paymentsession.PaymentSession
import tokenization.InputFieldStyle
import wallet.MissingInfoMessages

abstract class GooglePayParams {
    abstract val merchantName: String
    abstract val cardParameters: CardParameters

    companion object {
        private val AMOUNT_PATTERN = "^[0-9]*(\\.[0-9][0-9]?)?$".toRegex()

        fun create(publicKey: String, paymentSession: PaymentSession, checkoutResultLauncher: CheckoutResultLauncher?, onError: (String) -> Unit): GooglePayParams? {
            // Picks the first payment method whose e() equals the GooglePay style value; all other
            // entries are ignored.
            val paymentMethod = paymentSession.e().find { it.e() == InputFieldStyle.GooglePay.value }
            if (paymentMethod == null) {
                onError(MissingInfoMessages.instance.formatMissingInfo("paymentMethod"))
                return null
            }
            // The checks run in a fixed order: transactionInfo, then cardParameters, then
            // merchant. So only the earliest missing name reaches onError. For example, when both
            // d() and a() are null, the message names transactionInfo.
            paymentMethod.d() ?: run {
                onError(MissingInfoMessages.instance.formatMissingInfo("transactionInfo"))
                return null
            }
            paymentMethod.a() ?: run {
                onError(MissingInfoMessages.instance.formatMissingInfo("cardParameters"))
                return null
            }
            // No parameters are built: the merchant error is reported even when a merchant is present.
            paymentMethod.c()
            onError(MissingInfoMessages.instance.formatMissingInfo("merchant"))
            return null
        }
    }
}
