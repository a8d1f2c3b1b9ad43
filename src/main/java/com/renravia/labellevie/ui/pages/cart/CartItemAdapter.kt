/*
 * Shows cart items in a list view, one row per item, inflated from cartItemRow. Each row keeps a
 * ViewHolder in its tag, so a recycled row skips the view lookups. getView binds the item's
 * product and local quantity to the row. It then wires the row's quantity buttons so that minus
 * and plus call the adapter's listener with that row's item.
 */
package com.renravia.labellevie.ui.pages.cart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.ui.components.productItem.ProductItemHorizontalView
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtonsLgep
import timber.log.Timber

class CartItemAdapter(
	context: Context,
	cartItems: ArrayList<CartItem>,
	private val listener: CartItemListener?
) : ArrayAdapter<CartItem>(context, R.layout.cartItemRow, cartItems) {

	private val inflater: LayoutInflater = LayoutInflater.from(context)

	/**
	 * Returns the row view and its holder, with the product data and quantity already bound. A
	 * fresh row is inflated only when the list passes no view to reuse.
	 */
	private fun getViewAndViewHolder(
		item: CartItem,
		convertView: View?,
		parent: ViewGroup
	): Pair<View, ViewHolder> {
		Timber.d("=====> getViewAndViewHolder")

		var m_convertView = convertView

		if (m_convertView == null) {
			m_convertView = inflater.inflate(R.layout.cartItemRow, parent, false)
		}

		// A recycled row already carries its holder in the tag, so lookups run only for a freshly
		// inflated row.
		if (m_convertView!!.tag == null) {
			// -- Create ViewHolder
			val holder = ViewHolder()
			holder.container = m_convertView.findViewById(R.id.cartItemContainer)
			holder.productView = m_convertView.findViewById(R.id.productItemHorizontalView)
			// The quantity buttons are searched inside the product view, not the whole row, so
			// they must be a descendant of productItemHorizontalView.
			holder.quantityButtons = holder.productView!!.findViewById(R.id.quantityButtons)
			m_convertView.tag = holder
		}

		// -- Set ViewHolder
		val holder = m_convertView.tag as ViewHolder

		// checkNotNull throws IllegalStateException when the cart item has no product.
		holder.productView!!.setData(checkNotNull(item.product))
		holder.productView!!.setQuantityInCart(item.localQuantity)

		return Pair(m_convertView, holder)
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		Timber.d("=====> getView")

		// checkNotNull throws IllegalStateException if getItem returns null for this position.
		val item = checkNotNull(getItem(position))

		val (v, holder) = getViewAndViewHolder(item, convertView, parent)

		holder.cartItem = item

		holder.container!!.tag = holder

		// A new listener is built on every bind and captures this call's item. After a row is
		// recycled, its clicks report the item it now shows, not the one it showed before.
		val quantityChangeListener = object : ProductQuantityButtons.QuantityChangeListener {
			override fun onQuantityReset() {
			}

			override fun onMinusClicked() {
				listener?.onDecrement(item)
			}

			override fun onPlusClicked() {
				listener?.onIncrement(item)
			}
		}

		// The same listener goes to both the product view and the buttons found inside it.
		holder.productView?.setQuantityButtonsListener(quantityChangeListener)
		holder.quantityButtons?.setListener(quantityChangeListener)

		return v
	}

	//    -- Interface
	interface CartItemListener {
		fun onIncrement(item: CartItem)
		fun onDecrement(item: CartItem)
	}

	//    -- Classes
	class ViewHolder {
		var container: FrameLayout? = null
		var productView: ProductItemHorizontalView? = null
		var quantityButtons: ProductQuantityButtonsLgep? = null
		var cartItem: CartItem? = null
	}

}
