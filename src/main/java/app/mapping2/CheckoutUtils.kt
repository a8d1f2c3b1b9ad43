/*
 * Provides small checkout helpers: a lazily built lookup from a string value to its
 * TokenizationType, the base API URL for each Environment, user-facing text for each
 * DeclineReason, and a guard that turns a blank string into an integration error. The lazy map is
 * the only shared state, and it is built on first access.
 */
package app.mapping2

import android.content.Context
import app.checkout.session.SessionStringRes
import app.payments.DeclineReason
import com.garvatro.components.interfaces.Environment
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import com.garvatro.components.interfaces.error.CheckoutErrorDetails
import tokenization.TokenizationType
import uistrings.UiStringKey

/**
 * Map used to get a [TokenizationType] from a String.
 */
private val valueMap: Map<String, TokenizationType> by lazy { buildValueMap() }

/**
 * associateBy keys each entry by its value. If two entries share a value, the later one in entries
 * wins.
 */
private fun buildValueMap(): Map<String, TokenizationType> = TokenizationType.entries.associateBy { it.value }

/**
 * Used as an expression, this when must cover every Environment value, so a new value will not
 * compile until it gets a URL here.
 */
val Environment.baseUrl get() = when (this) {
    Environment.SANDBOX -> "https://api.sandbox.garvatro.com/"
    Environment.PRODUCTION -> "https://api.garvatro.com/"
}

/**
 * An entry in map overrides the bundled string. When map is null or lacks the key, the Android
 * resource is read instead; for example, a map holding only PaymentDeclinedTryAgain changes
 * TryAgain but leaves NotEnoughFunds on its resource.
 */
fun DeclineReason.errorMessage(context: Context, map: Map<UiStringKey, String>?): String = when (this) {
    DeclineReason.NotEnoughFunds -> map?.get(UiStringKey.PaymentDeclinedNotEnoughFunds)
        ?: context.getString(SessionStringRes.notEnoughFunds)

    DeclineReason.InvalidPaymentSessionData -> map?.get(UiStringKey.PaymentDeclinedInvalidPaymentSessionData)
        ?: context.getString(SessionStringRes.invalidPaymentSessionData)

    DeclineReason.InvalidCustomerData -> map?.get(UiStringKey.PaymentDeclinedInvalidCustomerData)
        ?: context.getString(SessionStringRes.invalidCustomerData)

    DeclineReason.MerchantMisconfiguration -> map?.get(UiStringKey.PaymentDeclinedMerchantMisconfiguration)
        ?: context.getString(SessionStringRes.merchantMisconfiguration)

    DeclineReason.TryAgain -> map?.get(UiStringKey.PaymentDeclinedTryAgain)
        ?: context.getString(SessionStringRes.tryAgain)
}

@Throws(CheckoutError.Integration::class)
fun String.checkIntegration(
    code: CheckoutErrorCode,
    message: String,
    mobileSessionId: String,
    paymentSessionId: String,
) {
    // isBlank is true for empty and whitespace-only strings, so "  " throws with the given code,
    // message and both session ids, while any other string returns normally.
    if (isBlank()) {
        throw CheckoutError.Integration(
            message,
            code,
            CheckoutErrorDetails.Integration(mobileSessionId, paymentSessionId, null),
        )
    }
}
