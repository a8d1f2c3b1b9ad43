package com.renravia.labellevie.data.models.response

import app.delivery.data.WarningAddProduct
import json.JsonFieldName

/**
 * Most amounts arrive as strings, while finalPriceToPay, shippingFees and promoCodeCredit are
 * doubles, so parse the strings before combining them. The last three have no default, so every
 * constructor call must pass them.
 */
data class ApiCart(
    val price: String?,
    @JsonFieldName("price_to_pay")
    val priceToPay: String?,
    @JsonFieldName("staff_price")
    val staffPrice: String?,
    @JsonFieldName("credits_used")
    val creditsUsed: String?,
    @JsonFieldName("credits")
    val credits: String?,
    @JsonFieldName("is_staff")
    val isStaff: Boolean?,
    @JsonFieldName("needs_truck_delivery")
    val isTruckDelivery: Boolean?,
    @JsonFieldName("products_count")
    val productsCount: Int?,
    @JsonFieldName("products")
    val cartItems: List<ApiCartItem>?,
    val alternates: List<ApiAlternate>? = null,
    val warnings: List<WarningAddProduct>? = null,
    val paymentDetails: List<ApiPaymentDetail>? = null,
    @JsonFieldName("paper_tr_detail")
    val trPaperList: List<ApiTrPaper>? = null,
    @JsonFieldName("is_restaurant_ticket_eligible")
    val isTrAllowed : Boolean?=null,
    @JsonFieldName("final_price_to_pay")
    val finalPriceToPay: Double?,
    @JsonFieldName("shipping_fees")
    val shippingFees: Double?,
    @JsonFieldName("promo_code_credit")
    val promoCodeCredit: Double?,
)
