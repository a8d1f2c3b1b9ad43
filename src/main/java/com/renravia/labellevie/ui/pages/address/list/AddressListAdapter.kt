/*
 * Shows a list of Address values in a RecyclerView, binding each one into a newly constructed
 * AddressView and passing row selection and edit events to one optional listener. setItems
 * computes a DiffUtil diff between the held list and the new one before swapping them, then
 * dispatches the changes so only the affected rows rebind.
 */
package com.renravia.labellevie.ui.pages.address.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.addresses.AddressDiffCallback
import app.ui.AddressView
import com.renravia.labellevie.domain.entities.Address
import timber.log.Timber

class AddressListAdapter : RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {

    /**
     * This is read when a click happens, not when a row is bound, so replacing it also affects
     * rows already on screen; while it is null, clicks are dropped.
     */
    var listener: AddressClickListener? = null
    private var items: List<Address> = emptyList()

    class AddressViewHolder(val addressItemView: AddressView) : RecyclerView.ViewHolder(addressItemView)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val context = parent.context
        val view = AddressView(context)

        var viewHolder = AddressViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        bindItem(holder = holder, position = position)
    }

    private fun bindItem(holder: AddressViewHolder, position: Int) {
        val address = items[position]
        holder.addressItemView.setData(address)

        // A new listener object is set on every bind because holders are recycled, and each one
        // captures the address for its current position.
        holder.addressItemView.listener = (object : AddressView.AddressListener {
            override fun onSelected() {

                Timber.d("===> AddressListAdapter.onClicked item: ${address}")
                listener?.onItemClicked(address = address)
            }

            override fun onEdit() {
                listener?.onEditClicked(address = address)
            }
        })
    }

    fun setItems(items: List<Address>) {
        // The diff must be computed before items is replaced, since the callback compares the old
        // list with the new one.
        val result = DiffUtil.calculateDiff(AddressDiffCallback(oldList=this.items, newList=items))
        this.items = items

        result.dispatchUpdatesTo(this)
    }

    interface AddressClickListener {
        fun onItemClicked(address: Address)
        fun onEditClicked(address: Address)
    }
}
