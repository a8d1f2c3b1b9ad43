/*
 * Describes one payment method offered in a session: its type plus optional scheme, merchant,
 * transaction and card settings.
 */
package com.garvatro.components.interfaces.model.paymentsession

import d6.CategoriesAdapter
import d6.SlotSettings
import sd.g_2

/**
 * Only type is non-nullable and every other property may be null; the snake_case keys are named
 * through g_2 annotations.
 */
data class PaymentMethod(
    val type: String,
    @g_2(name = "card_schemes") val cardSchemes: List<String>?,
    @g_2(name = "scheme_choice_enabled") val schemeChoiceEnabled: Boolean?,
    @g_2(name = "stored_payment_details") val storePaymentDetails: String?,
    @g_2(name = "display_name") val displayName: String?,
    @g_2(name = "country_code") val countryCode: String?,
    @g_2(name = "currency_code") val currencyCode: String?,
    @g_2(name = "merchant_capabilities") val merchantCapabilities: List<String>?,
    @g_2(name = "supported_networks") val supportedNetworks: List<String>?,
    val total: SlotSettings?,
    val merchant: CategoriesAdapter?,
    @g_2(name = "transaction_info") val transactionInfo: TransactionInfo?,
    @g_2(name = "card_parameters") val cardParameters: CardParameters?,
)
