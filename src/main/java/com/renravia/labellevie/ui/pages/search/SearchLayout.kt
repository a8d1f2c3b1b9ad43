/*
 * Builds the search screen: a text field with a clear button, a wrapping list of popular-search
 * tags, and a two-tab pager of product and recipe results. Text edits go through
 * SearchTextWatcher, which asks the outside SearchListener to search. The caller then pushes
 * results, totals and visibility back in through the setters. The listener set here is shared with
 * the pager adapter, so result clicks and end-of-list events reach the same object. The
 * popular-tag flag is set just before a tag's text is written, and the watcher reads and clears
 * it.
 */
package com.renravia.labellevie.ui.pages.search

import app.ui.adapters.PopularSearchAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.databinding.CategoriesTabsBinding
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.BaseActivity

class SearchLayout : RelativeLayout {

    private val binding: CategoriesTabsBinding
    private val views: SearchViews

    private lateinit var popularSearchesAdapter: PopularSearchAdapter
    internal lateinit var pagerAdapter: SearchPagerAdapter

    private var listener: SearchListener? = null
    private var searchValueFromPopularTag = false

    /**
     * Order matters here: the text watcher added in initListeners reads pagerAdapter, which is
     * only assigned in initPager, so no text may change between the two calls.
     */
    constructor(context: Context?) : super(context) {
        binding = CategoriesTabsBinding.inflate(LayoutInflater.from(context), this, true)
        views = SearchViews(binding)

        initListeners()
        initPopularSearches()
        initPager()

        // Deferred with post so the keyboard request runs later on the UI thread rather than
        // inside the constructor.
        post { showKeyboard() }
    }

    private fun showKeyboard() {
        (context as? BaseActivity)?.showKeyboard(views.searchInput)
    }

    private fun initPopularSearches() {
        val layoutManager = FlexboxLayoutManager(context).apply {
            setFlexDirection(0)
            setJustifyContent(0)
        }
        popularSearchesAdapter = PopularSearchAdapter(emptyList(), object : PopularSearchAdapter.OnPopularSearchListener {
            override fun onSearchClicked(keyword: String) {
                (context as? BaseActivity)?.hideKeyboard(views.searchInput)
                // Must be set before setSearchValue, because writing the text fires
                // SearchTextWatcher, which passes this flag to onSearch and then resets it to
                // false.
                searchValueFromPopularTag = true
                setSearchValue(keyword)
            }
        })
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = popularSearchesAdapter
    }

    private fun initPager() {
        pagerAdapter = SearchPagerAdapter()
        binding.viewPager.adapter = pagerAdapter

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Labels carry the running totals; for example, position 0 with 12 products found formats
        // tabProductsFound with 12. The mediator relabels the tabs when the adapter reports a page
        // change.
        val tabLabel = if (position == 0) {
            resources.getString(R.string.tabProductsFound, pagerAdapter.getTotalProductsFound())
        } else {
            resources.getString(R.string.tabRecipesFound, pagerAdapter.getTotalRecipesFound())
        }
        tab.setText(tabLabel.uppercase())
    }

    private fun initListeners() {
        views.clearButton.setOnClickListener {
            views.searchInput.setText("")
        }

        views.searchInput.addTextChangedListener(SearchTextWatcher(views, this))
    }

    fun getCustomBackButton(): View? = null

    fun getListener(): SearchListener? = listener

    fun getToolbar(): Toolbar? = views.toolbar

    fun isSearchValueFromPopularTag(): Boolean {
        return searchValueFromPopularTag
    }

    /**
     * Rebinds only the products page, so the recipes page is left as it is.
     */
    fun refreshResults() {
        pagerAdapter.refreshProducts()
    }

    fun setIsPopularSearchesVisible(visible: Boolean) {
        binding.listContainer.visibility = if (visible) VISIBLE else GONE
    }

    fun setIsSearchProgressVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) VISIBLE else GONE
    }

    fun setIsSearchResultsVisible(visible: Boolean) {
        // The tab strip (products, recipes) shows with the results.
        binding.tabLayout.visibility = if (visible) VISIBLE else GONE
        binding.viewPager.visibility = if (visible) VISIBLE else GONE
    }

    fun setListener(listener: SearchListener?) {
        this.listener = listener
        // SearchListener extends ResultsListener, so the same object also receives the pager's
        // clicks, add and remove requests, and end-of-list calls.
        pagerAdapter.setListener(listener)
    }

    fun setPopularSearches(popularSearches: List<String>) {
        popularSearchesAdapter.replaceItems(popularSearches)
    }

    fun setProducts(products: List<Product>) {
        pagerAdapter.setProducts(products)
    }

    fun setRecipes(recipes: List<Recipe>) {
        pagerAdapter.setRecipes(recipes)
    }

    fun setSearchValue(searchValue: String) {
        views.searchInput.apply {
            setText(searchValue)
            // Puts the caret after the last character, for example at 5 for "pasta".
            setSelection(searchValue.length)
        }
    }

    fun setSearchValueFromPopularTag(fromPopularTag: Boolean) {
        searchValueFromPopularTag = fromPopularTag
    }

    fun setTotalNumberOfProductsFound(total: Int) {
        pagerAdapter.setTotalProductsFound(total)
    }

    fun setTotalNumberOfRecipesFound(total: Int) {
        pagerAdapter.setTotalRecipesFound(total)
    }

    interface SearchListener: SearchPagerAdapter.ResultsListener {
        fun onSearch(text: String, searchValueFromPopularTag: Boolean)
    }

}
