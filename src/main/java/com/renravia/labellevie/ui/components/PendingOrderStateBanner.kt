/*
 * Shows one pending order's status: a message line always, plus an icon and a prefixed slot or
 * arrival estimate only while delivery is not finished. setPendingOrder resets the animator that
 * drives the icon and the two detail texts. It then maps the API status to a simplified delivery
 * status and derives the row visibility, the prefix and the estimate from that status. DELIVERED
 * and DELIVERY_FAILED count as finished.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.databinding.SummaryItemBinding
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.ui.pages.pendingorderstate.PendingOrderStateView
import com.renravia.labellevie.ui.pages.pendingorderstate.PendingOrderStateView.DeliveryStatus
import ui.widgets.PendingAnimator

class PendingOrderStateBanner(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val binding = SummaryItemBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var animator: PendingAnimator

    init {
        // The icon view is passed in both of the first two positions, and the two detail texts
        // make up the view array.
        animator = PendingAnimator(
            binding.iconButton,
            binding.iconButton,
            arrayOf<View>(binding.valueView, binding.detailView),
        )
    }

    private fun updateEstimateText(pendingOrder: ApiPendingOrder, simplifiedOrderStatus: PendingOrderStateView.DeliveryStatus) {
        // Finished statuses give no text; IN_DELIVERY uses estimateTimeArrivalLabel; every other
        // status uses shippingSlotLabel.
        val estimateText = when (simplifiedOrderStatus)  {
            DeliveryStatus.DELIVERED,
            DeliveryStatus.DELIVERY_FAILED -> {
                null
            }
            DeliveryStatus.IN_DELIVERY -> {
                pendingOrder.estimateTimeArrivalLabel
            }
            else -> {
                pendingOrder.shippingSlotLabel
            }
        }
        binding.detailView.text = estimateText
    }

    private fun updateLabelText(simplifiedOrderStatus: PendingOrderStateView.DeliveryStatus) {
        // The prefix pairs with the estimate text: IN_DELIVERY puts "Estimation : " before the
        // arrival estimate, and other unfinished statuses put "Créneau : " before the shipping
        // slot.
        val labelText = when (simplifiedOrderStatus)  {
            DeliveryStatus.DELIVERED,
            DeliveryStatus.DELIVERY_FAILED -> {
                null
            }
            DeliveryStatus.IN_DELIVERY -> {
                "Estimation : "
            }
            else -> {
                "Créneau : "
            }
        }
        binding.valueView.text = labelText
    }

    private fun updateRowVisibility(simplifiedOrderStatus: PendingOrderStateView.DeliveryStatus) {
        val isTerminalStatus = simplifiedOrderStatus in setOf(DeliveryStatus.DELIVERED, DeliveryStatus.DELIVERY_FAILED)
        binding.iconButton.isVisible = !isTerminalStatus
        binding.valueView.isVisible = !isTerminalStatus
        binding.detailView.isVisible = !isTerminalStatus
    }

    fun setPendingOrder(pendingOrder: ApiPendingOrder) {
        animator.reset()

        binding.labelView.text = pendingOrder.statusMessage

        // The status must be present; a null status throws here before any row is updated, even
        // though labelView has already been changed.
        val status = pendingOrder.status!!
        val simplifiedOrderStatus = DeliveryStatus.fromApiStatus(status)
        updateRowVisibility(simplifiedOrderStatus)
        updateLabelText(simplifiedOrderStatus)
        updateEstimateText(pendingOrder, simplifiedOrderStatus)
    }
}
