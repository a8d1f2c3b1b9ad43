package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable; productIds can be null rather than empty, so check before iterating.
 */
data class ShippingTimeWarning(
    @c_2("product_ids")
    val productIds: List<Int>?,

    @c_2("title")
    val title: String?,

    @c_2("text1")
    val text1: String?,

    @c_2("text2")
    val text2: String?,

    @c_2("text3")
    val text3: String?,

    @c_2("title_confirm")
    val titleConfirm: String?,

    @c_2("text_confirm")
    val textConfirm: String?,

    @c_2("icon")
    val icon: String?,
)
