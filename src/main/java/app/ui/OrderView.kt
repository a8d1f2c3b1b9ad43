/*
 * Renders one order as a card showing its date, item count, total and a status line coloured by
 * status. The card's two buttons forward taps to an optional OrderListener. statusColor is also
 * callable without a view.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.databinding.ButtonPanelBinding
import com.renravia.labellevie.R
import app.util2.formatBigDecimalPrice
import com.renravia.labellevie.domain.entities.Order

class OrderView(context: Context) : FrameLayout(context) {

    private val binding = ButtonPanelBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: OrderListener? = null

    interface OrderListener {
        fun onInvoiceClicked()
        fun onDetailsClicked()
    }

    fun setData(order: Order) {
        // Only orders with status "received" offer the invoice button.
        binding.secondaryButton.visibility = if (order.status == "received") {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.nameText.text = "Commande du ${order.orderTimeFormated}"
        // Counts product entries, not quantities; for example, 3 products give "3 articles - "
        // plus the formatted amount.
        binding.detailText.text = "${order.products.size} articles - ${order.amount.formatBigDecimalPrice()}"
        binding.priceText.text = order.statusMessage
        binding.priceText.setTextColor(statusColor(context, order.status))
        // The listeners are re-set on each bind, and listener is read at click time, so a listener
        // assigned after setData still receives taps.
        binding.primaryButton.setOnClickListener {
            listener?.onDetailsClicked()
        }

        binding.secondaryButton.setOnClickListener {
            listener?.onInvoiceClicked()
        }
    }

    companion object {
        /**
         * Both "canceled" and "received" map to the closed colour; any other string, including
         * unknown ones, maps to the active colour.
         */
        fun statusColor(context: Context, status: String): Int {
            val colorId = when (status) {
                "canceled" -> R.color.closedStatus
                "received" -> R.color.closedStatus
                else -> R.color.activeStatus
            }
            return ContextCompat.getColor(context, colorId)
        }
    }
}
