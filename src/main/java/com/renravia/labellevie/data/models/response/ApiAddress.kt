/*
 * Describes one address record from the API: contact details, default shipping and billing flags,
 * an optional canteen, and nested alternates, announcement and marketing operation objects. Every
 * property is nullable and defaults to null, so a field missing from the JSON stays null.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.apis.renravia.entities.ApiMarketingOperation
import com.google.gson.annotations.SerializedName

data class ApiAddress(
    val id: Int? = null,
    val city: String? = null,
    val name: String? = null,
    @field:SerializedName("street_number")
    val streetNumber: String? = null,
    val street: String? = null,
    @field:SerializedName("postal_code")
    val postalCode: String? = null,
    @field:SerializedName("additional_information")
    val info: String? = null,
    @field:SerializedName("default_shipping")
    var isShippingAddress: Boolean? = null,
    @field:SerializedName("default_billing")
    var isBillingAddress: Boolean? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val phone: String? = null,
    val company: String? = null,
    val alternates: List<ApiAlternate>? = null,

    @field:SerializedName("read_only")
    var isReadOnly: Boolean? = null,
    @field:SerializedName("canteen_name")
    var canteenName: String? = null,
    @field:SerializedName("promo_code")
    var promoCode: String? = null,
    @field:SerializedName("canteen")
    var canteen: ApiCanteen? = null,
    @field:SerializedName("logistics_center_id")
    val logisticsCenterId: Int? = null,
    @field:SerializedName("user_id")
    val userId: Int? = null,
    val announcement: ApiAnnouncement? = null,
    val hash: String? = null,
    @field:SerializedName("profile_address_id")
    val profileAddressId: String? = null,
    @field:SerializedName("is_paper_restaurant_ticket_enabled")
    val isTrPaperEnabled: Boolean? = null,
    val operation: ApiMarketingOperation? = null
)
