/*
 * Wraps NavigationActions.createWebRequest in a companion function, so callers get NavDirections
 * for a web page from a URL, an optional title and an order-payment flag.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.tr_selection

import androidx.navigation.NavDirections
import app.resources.NavigationActions

abstract class PaymentUrlHelper {
    companion object {
        fun buildWebRequest(
            url: String,
            title: String?,
            isOrderPayment: Boolean
        ): NavDirections =
            NavigationActions.createWebRequest(
                url = url,
                title = title,
                isOrderPayment = isOrderPayment
            )
    }
}
