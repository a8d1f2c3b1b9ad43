/*
 * Shows payment providers in a RecyclerView, one IconRowBinding row each, and reports taps through
 * ItemClickListener. Both the constructor list and any later setItems list pass through
 * ProviderMapper.map into one mutable items list, which getItemCount and onBindViewHolder read.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.tr_selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconRowBinding
import provider.ProviderItem
import provider.ProviderMapper
import timber.log.Timber

class TrProviderAdapter(private val data: List<ProviderItem>, private val listener: ItemClickListener) : RecyclerView.Adapter<TrProviderAdapter.ProviderViewHolder>() {

    /**
     * setItems clears and refills this same list instead of replacing it.
     */
    private var items: MutableList<ProviderItem> = ArrayList()

    private var binding: IconRowBinding? = null

    init {
        items = ProviderMapper.map(data).toMutableList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderViewHolder {
        binding = IconRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProviderViewHolder(binding!!.root)
    }

    override fun onBindViewHolder(holder: ProviderViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * notifyDataSetChanged rebinds every visible row, which also refreshes which row hides its
     * divider.
     */
    fun setItems(items: List<ProviderItem>) {
        Timber.d("===> setItems: items=$items")
        this.items.clear()
        this.items.addAll(ProviderMapper.map(items))
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClicked(item: ProviderItem)
    }

    inner class ProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * With 3 items, position 2 is the last row and gets its indicator GONE, while positions 0
         * and 1 get VISIBLE. Both branches are set because recycled views keep their old
         * visibility.
         */
        fun bind(item: ProviderItem, position: Int) {
            IconRowBinding.bind(itemView).let { localBinding ->
                val parts = item.code
                localBinding.labelView.text = parts.capitalize()
                // A null iconRes leaves whatever image the recycled view already had.
                item.iconRes?.let {
                    localBinding.iconView.setImageResource(it)
                }
                localBinding.root.setOnClickListener {
                    listener.onItemClicked(item)
                }
                //we hide the last view divider
                if (position == items.size - 1) {
                    localBinding.indicator.visibility = View.GONE
                } else {
                    localBinding.indicator.visibility = View.VISIBLE
                }
            }
        }
    }
}
