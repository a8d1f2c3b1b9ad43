/*
 * Groups configuration sections into one data class. pushBanner is the only non-nullable field, so
 * readers must handle every other section being absent.
 */
package com.renravia.labellevie.domain.entities

import java.math.BigDecimal

data class BootstrapConfig(
    val headerText: String?,
    val headerPostalCodeNoResultText: String?,
    val pushBanner: PushBanner,
    val paymentDetailTypes: List<PaymentDetailType>?,
    val ustensilProductId: Int?,
    val ustensilProductPrice: BigDecimal?,
    val cafetPromoCodes: List<PromoCode>?,
    val canteenPromoCodes: List<PromoCode>?,
    val endOfLife: EndOfLife?,
    val trustpilot: Trustpilot?,
    val crispConfig: CrispConfig?,
)
