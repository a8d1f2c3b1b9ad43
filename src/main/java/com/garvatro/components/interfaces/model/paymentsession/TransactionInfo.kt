/*
 * Transaction totals for a payment method: price status, the price as a string, and country and
 * currency codes, all required.
 */
package com.garvatro.components.interfaces.model.paymentsession

import com.squareup.moshi.Json

data class TransactionInfo(
    @Json(name = "total_price_status") val totalPriceStatus: String,
    @Json(name = "total_price") val totalPrice: String,
    @Json(name = "country_code") val countryCode: String,
    @Json(name = "currency_code") val currencyCode: String,
)
