/*
 * Describes the JSON body of a card token details reply, which the matching Moshi adapter reads
 * into and writes from this immutable value. Seven fields must be present and non-null, and the
 * other eleven are optional and fall back to null.
 */
package com.garvatro.components.card.operations.tokenisation.network.model

import com.garvatro.components.interfaces.model.BillingAddressNetworkEntity
import com.garvatro.components.interfaces.model.PhoneNetworkEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TokenDetailsResponse(
    @Json(name = "expiry_month")
    val expiryMonth: Int,
    @Json(name = "expiry_year")
    val expiryYear: Int,
    val last4: String,
    val bin: String,
    val type: String,
    val token: String,
    @Json(name = "expires_on")
    val expiresOn: String,
    val scheme: String? = null,
    @Json(name = "scheme_local")
    val schemeLocal: String? = null,
    @Json(name = "card_type")
    val cardType: String? = null,
    @Json(name = "card_category")
    val cardCategory: String? = null,
    val issuer: String? = null,
    @Json(name = "issuer_country")
    val issuerCountry: String? = null,
    @Json(name = "product_id")
    val productId: String? = null,
    @Json(name = "product_type")
    val productType: String? = null,
    @Json(name = "billing_address")
    val billingAddress: BillingAddressNetworkEntity? = null,
    val phone: PhoneNetworkEntity? = null,
    val name: String? = null,
)
