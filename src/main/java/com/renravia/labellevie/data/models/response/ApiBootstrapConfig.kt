package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.PaymentDetailType
import json.JsonFieldName

/**
 * Property names differ from the JSON keys. Renaming a property is harmless, but editing an
 * annotation's key changes which payload field is read. All fields are nullable, so absent keys
 * parse as null.
 */
data class ApiBootstrapConfig(
    @JsonFieldName("header_default_text")
    val headerText: String?,

    @JsonFieldName("header_postal_code_no_result_text")
    val headerPostalCodeNoResultText: String?,

    @JsonFieldName("bottom_push_banner")
    val pushBanner: ApiPushBanner?,

    @JsonFieldName("payement_detail_types")
    val paymentDetailTypes: List<PaymentDetailType>?,

    @JsonFieldName("couvert_product_id")
    val couvertProductId: Int?,

    @JsonFieldName("couvert_product_price")
    val couvertProductPrice: String?,

    @JsonFieldName("cafet_promo_codes")
    val cafetPromoCodes: List<ApiPromoCode>?,

    @JsonFieldName("canteen_promo_codes")
    val canteenPromoCodes: List<ApiPromoCode>?,

    @JsonFieldName("end_of_life")
    val endOfLife: ApiEndOfLife?,

    @JsonFieldName("trustpilot")
    val trustpilot: ApiTrustpilot?,

    @JsonFieldName("crisp")
    val crisp: ApiCrispConfig?
)
