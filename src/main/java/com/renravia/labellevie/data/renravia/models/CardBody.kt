package com.renravia.labellevie.data.renravia.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; paymentProvider and solnonorPlatform are var with null defaults, so
 * they can be set after construction.
 */
data class CardBody(
    val id: Int?,
    @SerializedName(value = "stripe_token") val stripeToken: String?,
    @SerializedName(value = "brand") val brand: String?,
    @SerializedName(value = "exp_month") val month: Int?,
    @SerializedName(value = "exp_year") val year: Int?,
    @SerializedName(value = "last_four") val lastFour: String?,
    @SerializedName(value = "is_default") val isDefault: Boolean?,
    @SerializedName(value = "payment_provider") var paymentProvider: String? = null,
    @SerializedName(value = "solnonor_platform") var solnonorPlatform: String? = null,
    val error: String?)
