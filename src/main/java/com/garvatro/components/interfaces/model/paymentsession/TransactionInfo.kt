package com.garvatro.components.interfaces.model.paymentsession

import com.squareup.moshi.Json as g_2

/**
 * All four fields are required, and totalPrice is held as a String, not a number.
 */
data class TransactionInfo(
    @g_2(name = "total_price_status") val totalPriceStatus: String,
    @g_2(name = "total_price") val totalPrice: String,
    @g_2(name = "country_code") val countryCode: String,
    @g_2(name = "currency_code") val currencyCode: String,
)
