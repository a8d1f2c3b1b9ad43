/*
 * Turns the nullable API postal-code model into the domain PostalCodeInfo, replacing each null
 * with a fixed fallback except deliveryDelay, which passes through as is.
 */
@file:JvmName("ApiPostalCodeInfoKt")

package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.PostalCodeInfo

/**
 * A null freeShippingFrom becomes -1.0 rather than the 0.0 used for the other amounts, so a
 * missing free_shipping_from_v2 yields -1.0.
 */
fun map(apiPostalCodeInfo: ApiPostalCodeInfo) = PostalCodeInfo(
    postalCode = apiPostalCodeInfo.postalCode ?: "",
    freeShippingFrom = apiPostalCodeInfo.freeShippingFrom ?: -1.0,
    paidShippingFrom = apiPostalCodeInfo.paidShippingFrom ?: 0.0,
    shippingFee = apiPostalCodeInfo.shippingFee ?: 0.0,
    isTranquilityAllowed = apiPostalCodeInfo.isTranquilityAllowed ?: false,
    deliveryDelay = apiPostalCodeInfo.deliveryDelay
)
