/*
 * Draws one delivery slot row inside an inflated image-pair panel, filling it from a DeliverySlot
 * each time setDeliverySlot is called. The row counts as selected when its key matches the slot
 * SlotRepository currently reports as selected, so the row has to be rebound to reflect a new
 * selection.
 */
package app.delivery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.databinding.ImagePairPanelBinding
import com.renravia.labellevie.R
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.repositories.SlotRepository

class DeliverySlotView(context: Context) : RelativeLayout(context) {

    private val binding = ImagePairPanelBinding.inflate(LayoutInflater.from(context), this, true)

    fun setDeliverySlot(deliverySlot: DeliverySlot) {
        val selectedDeliverySlot = SlotRepository.getSelectedSlot()
        // Slots are matched by key, not by object identity, so a different instance of the same
        // slot still shows as selected.
        if (selectedDeliverySlot != null && selectedDeliverySlot.key == deliverySlot.key) {
            binding.root.setBackgroundResource(R.drawable.bgDeliverySlotSelected)
        } else {
            binding.root.setBackgroundResource(R.drawable.bgDeliverySlot)
        }

        binding.labelOne.text = deliverySlot.text
        // Falls back to pickupText when pickupInfo is null; the safe calls skip any view the
        // inflated layout lacks.
        findViewById<TextView>(R.id.pickupInfoText)?.text = deliverySlot.pickupInfo ?: deliverySlot.pickupText
        val isSpeed = deliverySlot.isSpeed == true
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned; announcement
        // slots show neither icon.
        findViewById<ImageView>(R.id.standardDeliveryIcon)?.visibility = if (!isSpeed && !deliverySlot.isAnnouncement()) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.speedDeliveryIcon)?.visibility = if (isSpeed && !deliverySlot.isAnnouncement()) View.VISIBLE else View.INVISIBLE

        findViewById<TextView>(R.id.feeText)?.apply {
            // Free shipping wins over any fee, a null fee shows nothing, and a fee of 4.9 renders
            // as "4.9 €".
            text = when {
                deliverySlot.isFreeShipping() -> "Offert"
                deliverySlot.fee == null -> ""
                else -> "${deliverySlot.fee} €"
            }
            // Announcement slots always end with an empty fee text, whatever the branch above
            // chose.
            if (deliverySlot.isAnnouncement()) text = ""
        }
    }
}
