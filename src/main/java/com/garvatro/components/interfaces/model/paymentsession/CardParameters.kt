package com.garvatro.components.interfaces.model.paymentsession

import com.squareup.moshi.Json as g_2

/**
 * Both lists are non-null, though PaymentMethod holds this whole type as a nullable field.
 */
data class CardParameters(
    @g_2(name = "allowed_auth_methods") val allowedAuthMethods: List<String>,
    @g_2(name = "allowed_card_networks") val allowedCardNetworks: List<String>
)
