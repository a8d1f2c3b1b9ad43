/*
 * A quantity stepper that edits addToCartQuantity directly on the assigned OrderProduct. One label
 * shows the count, one click target decrements it and another increments it, and each click
 * redraws the count.
 */
package com.renravia.labellevie.ui.pages.orders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.TextTripleBinding
import app.products3.CartController
import com.renravia.labellevie.domain.entities.OrderProduct
import timber.log.Timber

class OrderQuantityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: TextTripleBinding =
        TextTripleBinding.inflate(LayoutInflater.from(context), this, true)

    var orderProduct: OrderProduct? = null
        set(value) {
            field = value
            if (value != null) {
                setupListeners()
            }
        }

    var productQtyListener: CartController? = null

    init {
        // Runs before any product is set, so the count text is null and clicks change nothing
        // until orderProduct is assigned.
        setupListeners()
    }

    private fun setupListeners() {
        refreshQuantity()
        binding.subtitleLabel.setOnClickListener {
            decrementQty()
            refreshQuantity()
        }
        binding.footerLabel.setOnClickListener {
            incrementQty()
            refreshQuantity()
        }
    }

    private fun decrementQty() {
        Timber.d("======> decrementQty productId=${orderProduct?.id}")
        orderProduct?.apply {
            // Floors the quantity at 1: a quantity of 3 becomes 2, while 1 stays 1.
            addToCartQuantity = 1.coerceAtLeast(addToCartQuantity - 1)
        }
    }

    private fun incrementQty() {
        Timber.d("======> incrementQty productId=${orderProduct?.id}")
        orderProduct?.apply {
            // No upper bound is applied to the quantity.
            addToCartQuantity++
        }
    }

    private fun refreshQuantity() {
        Timber.d("=====> add_to_cart_quantity id=${orderProduct?.id} addToCartQuantity=${orderProduct?.addToCartQuantity} name=${orderProduct?.name} ")
        binding.titleLabel.text = orderProduct?.addToCartQuantity?.toString()
    }

    fun getQuantity(): Int? {
        Timber.d("======> getQuantity productId=${orderProduct?.id} addToCartQuantity=${orderProduct?.addToCartQuantity} name=${orderProduct?.name}")
        // Returns null while no product has been assigned.
        return orderProduct?.addToCartQuantity
    }
}
