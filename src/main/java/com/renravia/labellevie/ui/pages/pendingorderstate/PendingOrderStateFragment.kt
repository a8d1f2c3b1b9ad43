/*
 * Shows the pending-order status view as a BaseFragment page with no activity toolbar. After view
 * creation it observes the repository's pendingOrders flow for the view lifecycle. On each
 * emission it reads the first pending order and renders it. Close goes back, and details navigates
 * to the order found by the latest lookup.
 */
package com.renravia.labellevie.ui.pages.pendingorderstate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.ui.fragments.BaseFragment
import app.util2.navigateToDirections
import alert.dialog.ToolbarMode

class PendingOrderStateFragment : BaseFragment() {

    private lateinit var view: PendingOrderStateView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        view = PendingOrderStateView(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observePendingOrders()
    }

    private fun observePendingOrders() {
        // Captured by both the observer and the listener, so details uses whatever the latest
        // lookup returned. While it is null, including when a later lookup finds nothing, details
        // taps are ignored.
        var pendingOrder: ApiPendingOrder? = null

        PendingOrderRepository.pendingOrders.asLiveData().observe(viewLifecycleOwner) {
            pendingOrder = PendingOrderRepository.getFirstPendingOrder()
            pendingOrder?.let { this.view.setPendingOrder(it) }
        }

        view.listener = object : PendingOrderStateView.Listener {
            override fun onClose() {
                // Close goes through BaseFragment's back handling instead of dismissing a dialog.
                onBackPressed()
            }

            override fun onDetails() {
                val orderId = pendingOrder?.id
                if (orderId != null) {
                    val action = PendingOrderStateActions.orderDetailsAction(orderId.toInt())
                    navigateToDirections(action)
                }
            }
        }
    }

    override fun setupToolbar() {
        setActivityToolbar(toolbarId = ToolbarMode.NONE)
    }
}
