/*
 * Lists the cart's items in a RecyclerView through CollectionItemsAdapter and turns the adapter's
 * add and remove callbacks and a tap on the content layout into ProductsListener calls. setItems
 * swaps the adapter's items and switches between the content layout and the title view, which
 * shows when the list is empty.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.ListSectionBinding
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.pages.collectionitems.CollectionItemsAdapter

class CartProductsView(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding: ListSectionBinding = ListSectionBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val adapter = CollectionItemsAdapter()

    var listener: ProductsListener? = null

    interface ProductsListener {
        fun onEmptyCartRequested()
        fun onProductRemoved(product: Product)
        fun onProductAdded(product: Product)
    }

    init {
        setupEmptyCartButton()
        setupRecyclerView()
    }

    private fun setupEmptyCartButton() {
        // The whole content layout acts as the empty-cart trigger, and it is visible only while
        // the last list passed to setItems was non-empty.
        binding.contentLayout.setOnClickListener {
            listener?.onEmptyCartRequested()
        }
    }

    private fun setupRecyclerView() {
        // Turning off nested scrolling lets a scrolling parent handle the list's scroll.
        binding.itemsList.isNestedScrollingEnabled = false

        binding.itemsList.let { rv ->
            rv.adapter = adapter
            adapter.listener = (object : CollectionItemsAdapter.CollectionItemsListener {
                override fun addProduct(
                    product: Product,
                    position: Int,
                    onSuccess: () -> Unit,
                    onError: () -> Unit
                ) {
                    // Only the product is forwarded; position, onSuccess and onError are not used
                    // here.
                    listener?.onProductAdded(product)
                }

                override fun removeProduct(
                    product: Product,
                    position: Int,
                    onSuccess: () -> Unit,
                    onError: () -> Unit
                ) {
                    // Removal is forwarded the same way, with only the product passed on.
                    listener?.onProductRemoved(product)
                }
            })

        }
    }

    fun setItems(items: List<CollectionItemsAdapter.ListItem>) {
        // Example: an empty list hides contentLayout and shows titleView, while a list of three
        // items does the reverse.
        binding.contentLayout.visibility = if (items.isNotEmpty()) VISIBLE else GONE
        binding.titleView.visibility = if (items.isEmpty()) VISIBLE else GONE
        adapter.replaceItems(items)
    }

}
