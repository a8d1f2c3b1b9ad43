/*
 * Displays one delivery warning as four text fields, a tappable button and a list of product
 * images. setDeliveryWarning fills the fields and hands the products to the image adapter. Button
 * taps go to whatever listener is set when the tap occurs.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import app.databinding.UnderlinedButtonListBinding
import app.delivery.ProductImageAdapter

import com.renravia.labellevie.data.entities.DeliveryWarning

class DeliveryWarningView(context: Context) : RelativeLayout(context) {

    interface WarningClickListener {
        fun onClick()
    }

    private val binding: UnderlinedButtonListBinding
    private val productsAdapter: ProductImageAdapter

    private var listener: WarningClickListener? = null

    init {
        // Passing true attaches the inflated layout as a child of this RelativeLayout.
        binding = UnderlinedButtonListBinding.inflate(LayoutInflater.from(context), this, true)

        productsAdapter = ProductImageAdapter(context)
        binding.underlinedButton.setOnClickListener {
            // With no listener set, a tap does nothing.
            listener?.onClick()
        }
        binding.recyclerView.adapter = productsAdapter
    }

    fun getListener(): WarningClickListener? = listener

    fun setDeliveryWarning(deliveryWarning: DeliveryWarning) {
        // title goes to priceView, and text1 to text3 go to the title, subtitle and detail views
        // in that order.
        binding.priceView.text = deliveryWarning.title
        binding.titleView.text = deliveryWarning.text1
        binding.subtitleView.text = deliveryWarning.text2
        binding.detailView.text = deliveryWarning.text3
        // A null product list becomes empty, which clears images left from a previous warning when
        // the view is reused.
        val products = deliveryWarning.products ?: emptyList()
        productsAdapter.submitItems(products)
    }

    fun setListener(listener: WarningClickListener?) {
        this.listener = listener
    }
}
