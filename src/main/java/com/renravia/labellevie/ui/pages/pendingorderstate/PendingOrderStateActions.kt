/*
 * Wraps the shared NavigationActions factory to build the orderDetailAction direction for an order
 * id.
 */
package com.renravia.labellevie.ui.pages.pendingorderstate

import app.resources.NavigationActions
import androidx.navigation.NavDirections

abstract class PendingOrderStateActions {

    companion object {
        fun orderDetailsAction(orderId: Int): NavDirections {
            return NavigationActions.factory.orderDetailAction(orderId)
        }
    }
}
