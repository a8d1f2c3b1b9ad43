/*
 * Custom RelativeLayout that inflates the pending-order layout into itself and renders one
 * ApiPendingOrder. It maps the API status string to a DeliveryStatus, and that one value drives
 * the animation, step indicators, estimated arrival and button visibility. Taps reach the host
 * through Listener, except contact, which opens chat directly. setPendingOrder can run repeatedly.
 * Each call resets most fields, but the arrival time label changes only when a non-blank value
 * exists.
 */
package com.renravia.labellevie.ui.pages.pendingorderstate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.chat.CrispChatSettings as ChatSettings
import app.databinding.PendingOrderBinding
import com.renravia.labellevie.R
import com.renravia.labellevie.data.models.response.ApiPendingOrder

class PendingOrderStateView(
    context: Context?
) : RelativeLayout(context) {

    interface Listener {
        fun onClose()

        fun onDetails()
    }

    enum class DeliveryStatus {
        VALIDATED,
        IN_PREPARATION, // In preparation
        IN_DELIVERY,    // On the way to destination
        DELIVERED,      // Successfully delivered
        DELIVERY_FAILED; // Delivery issues

        companion object {
            /**
             * Matching is exact and case-sensitive, and any unlisted string falls into
             * IN_PREPARATION. For example, "shipping" gives IN_DELIVERY, but "Shipping" gives
             * IN_PREPARATION.
             */
            fun fromApiStatus(status: String): DeliveryStatus {
                return when (status) {
                    "received" -> DELIVERED
                    "shipping" -> IN_DELIVERY
                    "blocked", "paid", "now", "later" -> VALIDATED
                    "undeliveredclient" -> DELIVERY_FAILED
                    else -> IN_PREPARATION
                }
            }
        }
    }

    /**
     * Attached to this view on inflation, and declared before init, so it exists when
     * setupClickListeners runs.
     */
    private val binding: PendingOrderBinding =
        PendingOrderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by the hosting fragment after construction; while it is null, close and details taps do
     * nothing.
     */
    var listener: Listener? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }

        // The retry button never calls the listener; it launches chat through ChatSettings using
        // this view's context.
        binding.retryButton.setOnClickListener {
            onContactClick(it)
        }

        // Confirm and cancel both end in listener.onDetails.
        binding.confirmButton.setOnClickListener {
            onRetryClick(it)
        }

        binding.cancelButton?.setOnClickListener {
            onOrderDetailsClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        listener?.onClose()
    }

    private fun onContactClick(view: View) {
        ChatSettings.getCrispSettings().launch(context)
    }

    private fun onRetryClick(view: View) {
        listener?.onDetails()
    }

    private fun onOrderDetailsClick(view: View) {
        listener?.onDetails()
    }

    /**
     * The when is exhaustive, so a new DeliveryStatus value needs its own raw animation here.
     */
    private fun setStatusAnimation(status: DeliveryStatus) {
        val animation = when (status) {
            DeliveryStatus.VALIDATED -> R.raw.validated
            DeliveryStatus.IN_PREPARATION -> R.raw.inPreparation
            DeliveryStatus.IN_DELIVERY -> R.raw.inDelivery
            DeliveryStatus.DELIVERED -> R.raw.delivered
            DeliveryStatus.DELIVERY_FAILED -> R.raw.deliveryFailed
        }
        binding.animation.setAnimation(animation)
    }

    /**
     * The date label is always set. The time label prefers the ETA and falls back to the shipping
     * slot, and if both are null or blank the old time label stays.
     */
    private fun bindEstimatedArrival(order: ApiPendingOrder, status: DeliveryStatus) {
        // Hide estimated arrival for delivery failures
        binding.estimatedArrival.visibility =
            if (status == DeliveryStatus.DELIVERY_FAILED) View.GONE else View.VISIBLE

        binding.estimatedArrival.setDateLabel(order.shippingDateLabel)
        when {
            !order.estimateTimeArrivalLabel.isNullOrBlank() ->
                binding.estimatedArrival.setTimeLabel(order.estimateTimeArrivalLabel)

            !order.shippingSlotLabel.isNullOrBlank() ->
                binding.estimatedArrival.setTimeLabel(order.shippingSlotLabel)
        }
    }

    /**
     * Worked values for steps one, two and three: VALIDATED gives 2, 1, 1; IN_DELIVERY gives 3, 3,
     * 2; DELIVERY_FAILED gives 3, 3, 4. Null step bindings skip their update.
     */
    private fun updateStepStates(status: DeliveryStatus) {
        val stepOneState = when (status) {
            DeliveryStatus.VALIDATED -> 2
            else -> 3
        }
        val stepTwoState = when (status) {
            DeliveryStatus.IN_PREPARATION -> 2
            DeliveryStatus.VALIDATED -> 1
            else -> 3
        }
        val stepThreeState = when (status) {
            DeliveryStatus.DELIVERED -> 3
            DeliveryStatus.DELIVERY_FAILED -> 4
            DeliveryStatus.IN_DELIVERY -> 2
            else -> 1
        }

        binding.stepOne?.setState(stepOneState)
        binding.stepTwo?.setState(stepTwoState)
        binding.stepThree?.setState(stepThreeState)
    }

    /**
     * Together with setPendingOrder, a failure shows retry and cancel and hides confirm and the
     * slot title, while every other status does the reverse.
     */
    private fun updateButtonVisibility(status: DeliveryStatus) {
        // Hide the details button for delivery failures
        binding.confirmButton.visibility =
            if (status == DeliveryStatus.DELIVERY_FAILED) View.GONE else View.VISIBLE

        // Hide the slot title for delivery failures
        binding.orderText.visibility =
            if (status == DeliveryStatus.DELIVERY_FAILED) View.GONE else View.VISIBLE
    }

    fun setPendingOrder(pendingOrder: ApiPendingOrder) {
        // A null status aborts the whole update, leaving the previous render on screen.
        pendingOrder.status ?: return
        val status = DeliveryStatus.fromApiStatus(pendingOrder.status)

        // Update animation based on status
        setStatusAnimation(status)

        // Update status text
        binding.outlineText.text = formatText(pendingOrder.statusMessage)

        // Update slot title
        binding.orderText.text = pendingOrder.slotTitleLabel

        // Configure visibility based on status
        binding.retryButton.visibility =
            if (status == DeliveryStatus.DELIVERY_FAILED) View.VISIBLE else View.GONE
        // Cancel copies the retry visibility that was just set, so this line must stay after the
        // retry assignment.
        binding.cancelButton.visibility =
            if (binding.retryButton.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        bindEstimatedArrival(pendingOrder, status)
        updateStepStates(status)
        updateButtonVisibility(status)
    }

    private fun formatText(text: String?): String? {
        return text
    }
}
