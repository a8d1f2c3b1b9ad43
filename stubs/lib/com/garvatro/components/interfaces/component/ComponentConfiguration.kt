// Stand-in for the payment-components SDK (com.garvatro, not published): everything the components
// are built from (keys, session, options, texts, look and the app's callback).
package com.garvatro.components.interfaces.component

import android.content.Context
import app.checkout.launcher.CheckoutResultLauncher
import com.garvatro.components.interfaces.Environment
import com.garvatro.components.interfaces.model.PaymentSessionResponse
import design.tokens.DesignTokens
import tokenization.PaymentMethodType
import uistrings.AppLanguage
import uistrings.UiStringKey

class ComponentConfiguration private constructor(
    val context: Context,
    val publicKey: String,
    val environment: Environment,
    val paymentSession: PaymentSessionResponse,
    val paymentMethodOptions: Map<PaymentMethodType, PaymentMethodOptions>,
    val resultLaunchers: Map<PaymentMethodType, CheckoutResultLauncher>,
    val language: AppLanguage,
    val translations: Map<AppLanguage, Map<UiStringKey, String>>,
    val designTokens: DesignTokens,
    val callback: ComponentCallback,
) {
    /** The text for key in the configured language, if the app gave one. */
    fun text(key: UiStringKey): String? = translations[language]?.get(key)

    companion object {
        fun create(
            context: Context,
            publicKey: String,
            environment: Environment,
            paymentSession: PaymentSessionResponse,
            paymentMethodOptions: Map<PaymentMethodType, PaymentMethodOptions>,
            resultLaunchers: Map<PaymentMethodType, CheckoutResultLauncher>,
            language: AppLanguage,
            translations: Map<AppLanguage, Map<UiStringKey, String>>,
            designTokens: DesignTokens,
            callback: ComponentCallback,
        ) = ComponentConfiguration(
            context, publicKey, environment, paymentSession, paymentMethodOptions, resultLaunchers,
            language, translations, designTokens, callback,
        )
    }
}
