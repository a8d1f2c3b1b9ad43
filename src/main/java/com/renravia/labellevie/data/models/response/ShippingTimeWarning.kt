/*
 * Describes a shipping-time warning read by Gson from snake_case JSON keys: the product ids it
 * covers, a title, three text lines, confirmation title and text, and an icon string, all
 * nullable.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ShippingTimeWarning(
    @SerializedName("product_ids")
    val productIds: List<Int>?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("text1")
    val text1: String?,

    @SerializedName("text2")
    val text2: String?,

    @SerializedName("text3")
    val text3: String?,

    @SerializedName("title_confirm")
    val titleConfirm: String?,

    @SerializedName("text_confirm")
    val textConfirm: String?,

    @SerializedName("icon")
    val icon: String?,
)
