package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.apis.renravia.entities.ApiMarketingOperation
import com.google.gson.annotations.SerializedName as JsonFieldName

data class ApiAddress(
    val id: Int? = null,
    val city: String? = null,
    val name: String? = null,
    @field:JsonFieldName("street_number")
    val streetNumber: String? = null,
    val street: String? = null,
    @field:JsonFieldName("postal_code")
    val postalCode: String? = null,
    @field:JsonFieldName("additional_information")
    val info: String? = null,
    @field:JsonFieldName("default_shipping")
    var isShippingAddress: Boolean? = null,
    @field:JsonFieldName("default_billing")
    var isBillingAddress: Boolean? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val phone: String? = null,
    val company: String? = null,
    val alternates: List<ApiAlternate>? = null,

    @field:JsonFieldName("read_only")
    var isReadOnly: Boolean? = null,
    @field:JsonFieldName("canteen_name")
    var canteenName: String? = null,
    @field:JsonFieldName("promo_code")
    var promoCode: String? = null,
    @field:JsonFieldName("canteen")
    var canteen: ApiCanteen? = null,
    @field:JsonFieldName("logistics_center_id")
    val logisticsCenterId: Int? = null,
    @field:JsonFieldName("user_id")
    val userId: Int? = null,
    val announcement: ApiAnnouncement? = null,
    val hash: String? = null,
    @field:JsonFieldName("profile_address_id")
    val profileAddressId: String? = null,
    @field:JsonFieldName("is_paper_restaurant_ticket_enabled")
    val isTrPaperEnabled: Boolean? = null,
    val operation: ApiMarketingOperation? = null
)
