/*
 * Carries allowed auth methods and card networks, which Moshi maps from snake_case JSON keys.
 */
package com.garvatro.components.interfaces.model.paymentsession

import com.squareup.moshi.Json

data class CardParameters(
    @Json(name = "allowed_auth_methods") val allowedAuthMethods: List<String>,
    @Json(name = "allowed_card_networks") val allowedCardNetworks: List<String>
)
