/*
 * Holds one canteen as Gson reads it from JSON. @SerializedName binds each snake_case key to a
 * Kotlin name, for example "id" to canteenId, and closure details nest in ApiCanteenClosedInfo.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the payload leaves it
 * null instead of failing. Callers must treat a null flag such as isOpenNow as unknown.
 */
data class ApiCanteen(
    @SerializedName("id")
    val canteenId: String? = null,

    @SerializedName("uuid")
    val canteenUuid: String? = null,

    @SerializedName("business_type")
    val canteenBusinessType: String? = null,

    @SerializedName("ecommerce_display_type")
    val ecommerceDisplayType: String? = null,

    @SerializedName("ecommerce_display_type_label")
    val ecommerceDisplayTypeLabel: String? = null,

    @SerializedName("is_open_today")
    val isOpenToday: Boolean? = null,

    @SerializedName("is_open_now")
    val isOpenNow: Boolean? = null,

    @SerializedName("closed_info")
    val closedInfo: ApiCanteenClosedInfo? = null,

    @SerializedName("is_hot_product_choice_enabled")
    val isHotChoiceEnabled: Boolean? = null,

    @SerializedName("are_promo_codes_active")
    val isPromoCodesActive: Boolean? = null
)
