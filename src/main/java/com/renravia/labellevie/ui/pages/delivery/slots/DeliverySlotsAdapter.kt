/*
 * Shows a mixed list of delivery warnings and delivery slots, building each row as a
 * DeliverySlotView or a DeliveryWarningView according to the item's type code. setItems replaces
 * the whole list and redraws it. onBindViewHolder casts each item's untyped data by that same code
 * and wires the row's click. Clicks on either kind of row are passed to the single listener given
 * to setListener, which is looked up only when the click happens.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.delivery.DeliverySlotView

import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.entities.DeliveryWarning

class DeliverySlotsAdapter : RecyclerView.Adapter<DeliverySlotsAdapter.WarningViewHolder>() {

    interface DeliveryActionListener {
        fun onSlotClick(slot: DeliverySlot)

        fun onWarningClick(warning: DeliveryWarning)
    }

    /**
     * The data field is untyped, so the code must match its runtime class: TYPE_SLOT needs a
     * DeliverySlot and TYPE_WARNING a DeliveryWarning, or the casts in onBindViewHolder throw
     * ClassCastException.
     */
    class DeliveryItem(val data: Any, val type: Int) {
        companion object {
            const val TYPE_SLOT = 1
            const val TYPE_WARNING = 2
        }
    }

    private var listener: DeliveryActionListener? = null
    private var items: List<DeliveryItem> = emptyList()

    fun setListener(listener: DeliveryActionListener?) {
        this.listener = listener
    }

    fun setItems(items: List<DeliveryItem>) {
        this.items = items
        // There is no diffing, so every visible row is rebound even when only one item changed.
        notifyDataSetChanged()
    }

    fun getListener() = listener

    /**
     * The item's type code doubles as the view type, so onCreateViewHolder receives 1 or 2 and
     * picks the view class from it.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarningViewHolder {
        val view: View
        when (viewType) {
            DeliveryItem.TYPE_SLOT -> {
                view = DeliverySlotView(parent.context)
            }
            DeliveryItem.TYPE_WARNING -> {
                view = DeliveryWarningView(parent.context)
            }
            else -> throw IllegalArgumentException("Unknown view type '$viewType'")
        }

        return WarningViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: WarningViewHolder, position: Int) {
        val item = items[position]
        when (item.type) {
            DeliveryItem.TYPE_SLOT -> {
                // This cast holds because the holder was created for the same type code as the
                // item at this position.
                val view: DeliverySlotView = holder.itemView as DeliverySlotView
                val slot = item.data as DeliverySlot
                view.setDeliverySlot(slot)
                // A new click listener is set on each bind, replacing the old one, so a recycled
                // view reports the item now bound to it.
                view.setOnClickListener { onItemClick(item) }
            }
            DeliveryItem.TYPE_WARNING -> {
                val view = holder.itemView as DeliveryWarningView
                view.setDeliveryWarning(item.data as DeliveryWarning)
                view.setListener(object : DeliveryWarningView.WarningClickListener {
                    override fun onClick() {
                        // If no listener is set, the click is ignored.
                        getListener()?.run {
                            onWarningClick(item.data as DeliveryWarning)
                        }
                    }
                })
            }
            else -> throw IllegalArgumentException("Unknown item type '${item.type}'")
        }
    }

    private fun onItemClick(item: DeliveryItem) {
        listener?.run {
            onSlotClick(item.data as DeliverySlot)
        }
    }

    /**
     * Despite its name, this holder serves both row kinds and only holds the item view.
     */
    class WarningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
