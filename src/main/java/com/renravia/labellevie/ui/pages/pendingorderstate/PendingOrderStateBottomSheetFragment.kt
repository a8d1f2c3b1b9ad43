/*
 * Hosts the pending-order status view in a bottom sheet dialog. Once the view exists, it observes
 * the repository's pendingOrders flow for the view lifecycle. On each emission it reads the first
 * pending order and passes it to the view. Close dismisses the sheet, and details navigates to the
 * last order read.
 */
package com.renravia.labellevie.ui.pages.pendingorderstate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util2.navigateToDirections

class PendingOrderStateBottomSheetFragment : BottomSheetDialogFragment() {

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
        // Shared by the observer and the listener, and null until an emission finds an order, so
        // details taps before then do nothing.
        var pendingOrder: ApiPendingOrder? = null

        PendingOrderRepository.pendingOrders.asLiveData().observe(viewLifecycleOwner) {
            // The emitted value is ignored in favour of the repository lookup, and a null result
            // leaves the view showing the previous order.
            pendingOrder = PendingOrderRepository.getFirstPendingOrder()
            pendingOrder?.let { this.view.setPendingOrder(it) }
        }

        view.listener = object : PendingOrderStateView.Listener {
            override fun onClose() {
                dismissAllowingStateLoss()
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
}
