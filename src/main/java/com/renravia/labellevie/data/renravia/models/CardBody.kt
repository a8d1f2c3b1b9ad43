package com.renravia.labellevie.data.renravia.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable; paymentProvider and solnonorPlatform are var with null defaults, so
 * they can be set after construction.
 */
data class CardBody(
    val id: Int?,
    @c_2(value = "stripe_token") val stripeToken: String?,
    @c_2(value = "brand") val brand: String?,
    @c_2(value = "exp_month") val month: Int?,
    @c_2(value = "exp_year") val year: Int?,
    @c_2(value = "last_four") val lastFour: String?,
    @c_2(value = "is_default") val isDefault: Boolean?,
    @c_2(value = "payment_provider") var paymentProvider: String? = null,
    @c_2(value = "solnonor_platform") var solnonorPlatform: String? = null,
    val error: String?)
