/*
 * Carries a payment attempt's result: success flag, mutable error, Stripe-style secret and keys,
 * redirect or challenge URLs and the order.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.models.response.ApiOrder

import payment.PaymentProviders

data class PaymentResponse(
    val requiresAction: Boolean = false,
    val paymentIntentClientSecret: String? = null,
    val isSuccess: Boolean,
    var error: String? = null,
    val orderId: String? = null,
    val customerKey: String? = null,
    val ephemeralKey: String? = null,
    val merchantDisplayName: String? = null,
    val publishableKey: String? = null,
    val isStripe: Boolean = false,
    val isSolnoNor: Boolean? = null,
    val paymentUrl: String? = null,
    val challengeURL: String? = null,
    val paymentProvider: String? = null,
    val order: ApiOrder? = null,
    val paymentIntentId:String? = null
){
    /**
     * Recomputed on each read from paymentProvider, unlike isStripe, which is a stored constructor
     * flag.
     */
    val isCheckout: Boolean
        get(){
            return paymentProvider == PaymentProviders.checkout()
        }
}
