/*
 * Supplies the two result pages of the search pager, each a RecyclerView of CollectionItemsAdapter
 * items. Page data lives in itemsByTab and the totals in plain fields. Each setter stores its
 * value and then marks only that page as changed, and bindPage copies the stored list into the
 * page's inner adapter. The inner adapters' callbacks and each page's end-of-list listener forward
 * to the single ResultsListener. A scroll-to-top request is held as one flag per page and used up
 * on that page's next bind.
 */
package com.renravia.labellevie.ui.pages.search

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.pages.collectionitems.CollectionItemsAdapter

class SearchPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /** Two pages: 0 the products, 1 the recipes. */
        private const val TAB_COUNT = 2
    }

    /**
     * Keyed by page index; a page with no entry yet binds as an empty list.
     */
    private val itemsByTab: MutableMap<Int, List<CollectionItemsAdapter.ListItem>> = mutableMapOf()

    private var listener: ResultsListener? = null
    private var totalProductsFound: Int = 0
    private var totalRecipesFound: Int = 0

    private var scrollProductsToTop: Boolean = false
    private var scrollRecipesToTop: Boolean = false

    fun getListener(): ResultsListener? = listener

    fun getTotalProductsFound(): Int {
        return totalProductsFound
    }

    fun getTotalRecipesFound(): Int {
        return totalRecipesFound
    }

    override fun getItemCount(): Int = TAB_COUNT

    /**
     * Each page gets its own view type, so a holder built with the product list layout is never
     * reused for the recipe grid, or the other way round.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val recyclerView = RecyclerView(parent.context).apply {
            adapter = CollectionItemsAdapter(
                listener = object : CollectionItemsAdapter.CollectionItemsListener {
                    override fun onProductClicked(product: Product) {
                        listener?.onProductClicked(product)
                    }

                    override fun addProduct(
                        product: Product,
                        callPosition: Int,
                        onSuccess: () -> Unit,
                        onError: () -> Unit
                    ) {
                        listener?.onAddProduct(product)
                    }

                    override fun removeProduct(
                        product: Product,
                        callPosition: Int,
                        onSuccess: () -> Unit,
                        onError: () -> Unit
                    ) {
                        listener?.onRemoveProduct(product)
                    }

                    override fun onRecipeClicked(recipe: Recipe) {
                        listener?.onRecipeClicked(recipe)
                    }
                }
            )
            // Products show in a single vertical column, and recipes in a two-column staggered
            // grid.
            layoutManager = if (viewType == 0) {
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            } else {
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            }
            // The layout manager was assigned just above, so the non-null assertion holds.
            // viewType doubles as the page index that ScrollEndListener uses to pick the callback.
            addOnScrollListener(ScrollEndListener(layoutManager!!, viewType, this@SearchPagerAdapter))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return SearchViewHolder(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SearchViewHolder
        bindPage(holder, position)
    }

    fun refreshProducts() {
        notifyPageChanged(0)
    }

    fun requestScrollToTop() {
        scrollProductsToTop = true
        scrollRecipesToTop = true
    }

    fun setListener(listener: ResultsListener?) {
        this.listener = listener
    }

    fun setProducts(products: List<Product>) {
        itemsByTab[0] = products.map { product -> CollectionItemsAdapter.ListItem(isProduct = true, product = product) }
        notifyPageChanged(0)
    }

    fun setRecipes(recipes: List<Recipe>) {
        itemsByTab[1] = recipes.map { recipe -> CollectionItemsAdapter.ListItem(isRecipe = true, recipe = recipe) }
        notifyPageChanged(1)
    }

    fun setTotalProductsFound(total: Int) {
        totalProductsFound = total
        notifyPageChanged(0)
    }

    fun setTotalRecipesFound(total: Int) {
        totalRecipesFound = total
        notifyPageChanged(1)
    }

    private fun notifyPageChanged(position: Int) {
        // Passing a payload lets the default item animator reuse the existing page holder instead
        // of cross-fading a new one; the payload value itself is not read here.
        notifyItemChanged(position, 0)
    }

    private fun bindPage(holder: SearchViewHolder, position: Int) {
        val adapter = holder.recyclerView.adapter as CollectionItemsAdapter
        // Hands the inner adapter the whole stored list for this page on every bind.
        adapter.replaceItems(itemsByTab[position] ?: emptyList())
        // Each flag is cleared when used, so after a new search only the first bind of each page
        // jumps to the top, and later binds keep the scroll position.
        if (position == 0 && scrollProductsToTop) {
            scrollProductsToTop = false
            holder.recyclerView.scrollToPosition(0)
        } else if (position == 1 && scrollRecipesToTop) {
            scrollRecipesToTop = false
            holder.recyclerView.scrollToPosition(0)
        }
    }

    class SearchViewHolder(val recyclerView: RecyclerView) : RecyclerView.ViewHolder(recyclerView)

    interface ResultsListener {
        fun onAddProduct(product: Product)
        fun onRemoveProduct(product: Product)
        fun onProductClicked(product: Product)
        fun onRecipeClicked(recipe: Recipe)
        fun onProductsEndReached()
        fun onRecipesEndReached()
    }

}
