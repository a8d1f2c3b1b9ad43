/*
 * Top-level payment session holding ids, amount, locale, currency and its PaymentMethod list, plus
 * optional flags, risk and links.
 */
package com.garvatro.components.interfaces.model.paymentsession

import d6.AppSession
import d6.Risk
import com.squareup.moshi.Json as g_2

/**
 * Here g_2 is Moshi's Json under an alias, mapping snake_case keys such as entity_id to these
 * properties.
 */
data class PaymentSession(
    val id: String,
    @g_2(name = "entity_id") val entityId: String,
    @g_2(name = "processing_channel_id") val processingChannelId: String,
    val amount: Int,
    val locale: String,
    val currency: String,
    @g_2(name = "payment_methods") val paymentMethods: List<PaymentMethod>,
    @g_2(name = "feature_flags") val featureFlags: List<String>?,
    val risk: Risk?,
    val links: AppSession?,
)
