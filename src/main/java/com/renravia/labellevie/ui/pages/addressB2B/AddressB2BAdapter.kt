/*
 * Shows a list of Address items in a RecyclerView, each drawn by an AddressView, and passes a
 * tapped address to the one registered listener. Callers replace the whole list at once through
 * setItems.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.category.AddressView
import com.renravia.labellevie.domain.entities.Address

class AddressB2BAdapter : RecyclerView.Adapter<AddressB2BAdapter.AddressViewHolder>() {
    class AddressViewHolder(private val autocompleteAddressB2BItemView: AddressView) :
        RecyclerView.ViewHolder(autocompleteAddressB2BItemView) {
        fun getItemView(): AddressView {
            return autocompleteAddressB2BItemView
        }
    }

    interface OnItemClickListener {
        fun onItemClicked(address: Address)
    }

    /**
     * The adapter's own copy of the shown addresses. setItems clears and refills it, so later
     * changes to the caller's list do not reach the adapter.
     */
    private val items = ArrayList<Address>()
    private var itemClickListener: OnItemClickListener? = null

    private fun notifyItemClicked(address: Address, view: View) {
        itemClickListener?.onItemClicked(address)
    }

    /**
     * The click listener is set again on every bind, so a recycled view always reports the address
     * at its current position.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = items[position]
        holder.getItemView().setData(address)
        holder.getItemView().setOnClickListener { view: View ->
            notifyItemClicked(
                address,
                view
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(AddressView(parent.context))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<Address>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }
}
