package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable with a null default, so an absent key leaves it null. Callers must
 * handle null even for flags like isOpenNow.
 */
data class ApiCanteen(
    @c_2("id")
    val canteenId: String? = null,

    @c_2("uuid")
    val canteenUuid: String? = null,

    @c_2("business_type")
    val canteenBusinessType: String? = null,

    @c_2("ecommerce_display_type")
    val ecommerceDisplayType: String? = null,

    @c_2("ecommerce_display_type_label")
    val ecommerceDisplayTypeLabel: String? = null,

    @c_2("is_open_today")
    val isOpenToday: Boolean? = null,

    @c_2("is_open_now")
    val isOpenNow: Boolean? = null,

    @c_2("closed_info")
    val closedInfo: ApiCanteenClosedInfo? = null,

    @c_2("is_hot_product_choice_enabled")
    val isHotChoiceEnabled: Boolean? = null,

    @c_2("are_promo_codes_active")
    val isPromoCodesActive: Boolean? = null
)
