/*
 * Inflates the search-results layout into itself and shows a list of products with two action
 * buttons, a progress bar and an empty view. setupRecyclerView must run before setProducts or
 * refreshAdapter, since both use the lateinit adapter it creates.
 */
package com.renravia.labellevie.ui.pages.favorite.products

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.SearchResultsBinding
import com.renravia.labellevie.domain.entities.Product

// Этот класс получает переданные данные от FavoriteProductsFragment и отображает на экране.
// Этот класс показывает продукты которые добавлены в избранное.
@SuppressLint("ViewConstructor")
class FavoriteProductsView(context: Context?): RelativeLayout(context) {

    val binding = SearchResultsBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var adapter: FavoriteProductsAdapter

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    fun setProducts(items: List<Product>) {
        adapter.setProducts(items)

        with(binding) {
            // An empty list hides both buttons and the list and shows the empty view; the progress
            // bar is hidden in either case.
            firstButton.visibility = if(items.isEmpty()) GONE else VISIBLE
            secondButton.visibility = if(items.isEmpty()) GONE else VISIBLE
            progressBar.visibility = GONE
            resultsList.visibility = if(items.isEmpty()) GONE else VISIBLE
            emptyView.visibility = if(items.isEmpty()) VISIBLE else GONE
        }
    }

    fun setupRecyclerView(productListAdapterListener: FavoriteProductsAdapter.QuantityListener) {
        adapter = FavoriteProductsAdapter(productListAdapterListener)
        binding.resultsList.adapter = adapter
    }
}
