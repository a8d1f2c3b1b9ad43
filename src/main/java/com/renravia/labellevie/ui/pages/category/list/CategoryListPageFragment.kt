/*
 * Shows a category page as one scrolling list. A page view model merges a banner view model and an
 * items view model into list entries, and the adapter renders them. Each category row can pull in
 * its own recipe or product previews through a loader built here. onViewCreated sets things up in
 * order: category id and sources first, then adapter and list observer, then error toasts, then
 * the first item load. Banner and category clicks are tracked before they are handed to deep-link
 * handling or navigation, and preview clicks only navigate.
 */
package com.renravia.labellevie.ui.pages.category.list

import categories.CategoryContentLoader
import categories.CategoryListPageFragmentArgs
import app.databinding.ScrollListBinding
import app.items.list.BannerViewModel
import app.items.list.ItemsViewModel
import app.products3.ProductListViewModel
import app.recipe.ui.RecipeListViewModel
import com.renravia.labellevie.R
import app.ui.adapters.BannerAdapter
import app.ui.adapters.ProductRecipeAdapter
import app.util2.NavExtensions
import alert.dialog.DeeplinkHandler
import alert.dialog.ToolbarMode
import tracking2.AnalyticsTracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.fragments.BaseFragment3

import timber.log.Timber

class CategoryListPageFragment :
    BaseFragment3<ScrollListBinding>(),
    BannerAdapter.OnBannerClickListener, CategoryListAdapter.CategoryListener {

    private val navArgs: CategoryListPageFragmentArgs by navArgs()

    private val categoryViewModel: BannerViewModel by viewModels()

    private val productViewModel: ItemsViewModel by viewModels()

    private val pageViewModel: CategoryListViewModel by viewModels()

    private lateinit var categoryListAdapter: CategoryListAdapter

    private fun setupCategoryAdapter() {

        // The fragment is passed as both click listeners. The anonymous loader makes a new view
        // model on each call, not one scoped to the fragment, and ties its observers to
        // viewLifecycleOwner so they stop when the view is destroyed.
        categoryListAdapter = CategoryListAdapter(
            this,
            this,
            object : CategoryContentLoader {
                override fun loadAllRecipesOfCategoryInto(
                    category: Category,
                    listAdapter: ProductRecipeAdapter
                ) {
                    Timber.d("====> loadAllRecipesOfCategoryInto")

                    val vm = RecipeListViewModel()

                    // Appends any recipe pages the new view model already holds, so the row has
                    // content before the first fetch comes back.
                    vm.recipePages.value?.let(listAdapter::appendItems)

                    // The first emission is ignored
                    var isFirst = true

                    // After the skipped first emission, each page is appended and the next one is
                    // fetched while hasMorePageRecipes is true, so pages chain one after another
                    // until none are left.
                    vm.latestRecipePage.observe(viewLifecycleOwner) { items ->
                        if (isFirst) {
                            isFirst = false
                            return@observe
                        }

                        items?.let(listAdapter::appendItems)

                        if (!vm.hasMorePageRecipes()) return@observe
                        vm.fetchNextPage()
                    }

                    // Starts the chain; every later fetch comes from the observer above.
                    vm.fetchNextPage()
                }

                override fun loadAllProductsOfCategoryInto(
                    category: Category,
                    listAdapter: ProductRecipeAdapter
                ) {
                    Timber.d("====> loadAllProductsOfCategoryInto")

                    val vm = ProductListViewModel(false)

                    // Each emission is appended to the row, and another page is fetched while
                    // isCacheAvailable returns true.
                    vm.products.observe(
                        viewLifecycleOwner,
                         {
                            Timber.d("=====> products observe")
                            it?.let(listAdapter::appendItems)

                            if (!vm.isCacheAvailable()) return@observe
                            vm.fetchNextPage()
                        }
                    )

                    // The category is set before loadProductsOfCategory runs, and the observer is
                    // already attached when results arrive.
                    vm.setCurrentCategory(category)
                    vm.loadProductsOfCategory()
                }
            }
        )

        with(binding) {
            scrollableList.layoutManager = LinearLayoutManager(context)
            scrollableList.adapter = categoryListAdapter
        }

        // Every new list hides the loading indicator and refreshes the previews before it is
        // submitted. A null list would throw at the !! operator.
        pageViewModel.getItems().observe(viewLifecycleOwner) {
            binding.loadingIndicator.visibility = View.GONE
            binding.scrollableList.refreshPreviewsLater()
            categoryListAdapter.submitItems(it!!)
        }
    }

    private fun initViewModels() {
        pageViewModel.apply {
            // The id from the navigation arguments is set before observeSources wires the banner
            // and items view models in.
            setCategoryId(navArgs.categoryId)

            observeSources(
                bannerViewModel = categoryViewModel,
                categoryViewModel = productViewModel
            )
        }
    }

    private fun observeErrors() {
        productViewModel.messageFlow.observe(viewLifecycleOwner) {
            // A toast appears only when contentIfNotHandled yields a message.
            it?.contentIfNotHandled?.let { message ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onBannerClicked(banner: Banner) {
        AnalyticsTracker.trackBannerClicked(banner)
        DeeplinkHandler.parseUrlForDeepLink(requireActivity(), banner.link, false)
    }

    override fun onCategoryClicked(category: Category) {
        AnalyticsTracker.trackCategoryClicked(category)

        // The special types are checked first and return early, so shouldDisplayProducts never
        // decides for them. For example, type "recipes" always opens recipesDestination. "see_all"
        // uses this page's navArgs.categoryId rather than the clicked category's id, and throws if
        // that id is null.
        when(category.type) {
            "see_all" -> {
                NavExtensions.navigateToDirections(
                    this,
                    CategoryRequests.getCategoryBanners(navArgs.categoryId!!)
                )
                return
            }
            "recipes" -> {
                NavExtensions.navigateTo(this, R.id.recipesDestination)
                return
            }
            "sponsor" -> {
                NavExtensions.navigateTo(this, R.id.sponsorDestination)
                return
            }
        }

        // Any other type picks its destination here: categories that show products get
        // getCategoryBanners, and the rest get getCategoryById.
        if (category.shouldDisplayProducts()) {
            NavExtensions.navigateToDirections(this, CategoryRequests.getCategoryBanners(category.id))
        } else {
            NavExtensions.navigateToDirections(this, CategoryRequests.getCategoryById(category.id))
        }
    }


    override fun onCategoryPreviewItemClicked(item: Any) {
        // Items that are neither Product nor Recipe are ignored.
        when(item) {
            is Product -> {
                NavExtensions.navigateToDirections(this, CategoryRequests.getProductBanners(item.id))
            }
            is Recipe -> {
                NavExtensions.navigateToDirections(this, CategoryRequests.getBannerById(item.id))
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("====> onCreateView")
        _binding = ScrollListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("====> onViewCreated")

        initViewModels()
        hideProgress()
        setupCategoryAdapter()
        observeErrors()

        // Loading starts last, after the list and error observers are attached.
        productViewModel.loadItems()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR)
    }

    override fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
        toolbarLbv.setCartVisible(true)
        toolbarLbv.setNavigationIcon(R.drawable.toolbarNavigationIcon)
        toolbarLbv.setSearchVisible(true)
    }

    override fun onDestroyView() {
        // Scroll states are saved before super.onDestroyView, while the binding still holds the
        // list.
        binding.scrollableList.saveAllScrollStates()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("====> onResume")

        (activity as? MainActivity)?.showCmpIfNeeded()
    }
}
