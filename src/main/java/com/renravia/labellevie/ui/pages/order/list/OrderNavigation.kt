/*
 * Builds navigation directions to an order's details screen from its id.
 */
package com.renravia.labellevie.ui.pages.order.list

import app.resources.NavigationActions

abstract class OrderNavigation {
    companion object {
        fun toOrderDetails(orderId: Int) = NavigationActions.orderDetailsDirections(orderId);
    }
}
