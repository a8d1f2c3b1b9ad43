/*
 * Shows one category page inside a pager: a horizontal strip of that category's sub-categories
 * above a child products fragment that gets the same category id. Loading goes through a
 * ProductListViewModel created in onViewCreated. loadProducts runs from onResume, and from
 * setUserVisibleHint once the view exists. It fetches only when the page is visible and its id
 * matches CategoryRepository.currentCategory, with isLoaded blocking a second first fetch.
 * Sub-category clicks and sort changes come back through SubCategoryAdapter.SubCategoryListener.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FrameListBinding
import app.products3.ProductListViewModel
import com.renravia.labellevie.R
import app.util2.isNotFastOrderCategory
import alert.dialog.ToolbarMode
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy
import com.renravia.labellevie.ui.fragments.BaseFragment2
import timber.log.Timber

class CategoryViewPagerFragment: BaseFragment2<FrameListBinding>(), SubCategoryAdapter.SubCategoryListener {

    companion object {
        /**
         * These keys are reused for the arguments of the child BamProductsFragment built in init,
         * so both fragments read the same names.
         */
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_IS_COMING_FROM_BACK_NAVIGATION = "is_coming_from_back_navigation"
        private const val ARG_SUB_CATEGORY_OF_PRODUCT = "sub_category_of_product"
    }

    private var productViewModel: ProductListViewModel? = null
    private var isLoaded = false
    private var isViewCreated = false
    private var isSubCategorySelected = false

    /**
     * Read from arguments on every access; missing arguments or a missing key yield an empty
     * string.
     */
    private val categoryId: String
        get() = arguments?.getString(ARG_CATEGORY_ID, "") ?: ""
    /**
     * Resolved once, on first use, against the repository's category list, so later changes to
     * that list are not seen by this fragment.
     */
    private val category by lazy { CategoryRepository.findCategory(categoryId,
        CategoryRepository.categoriesValue).also { Timber.d("=====> findRecursivelyById $categoryId = $it") } }

    private val isComingFromBackNavigation: Boolean by lazy {
        arguments?.getBoolean(ARG_IS_COMING_FROM_BACK_NAVIGATION, false) == true
    }

    private val subCategoryOfProduct: String? by lazy {
        arguments?.getString(ARG_SUB_CATEGORY_OF_PRODUCT, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("=====> onCreate categoryId=$categoryId hashcode=${hashCode()}")
    }

    override fun onDestroy() {
        Timber.d("=====> onDestroy getCategoryId=${categoryId} category.name=${category?.name} hashcode=${hashCode()}")
        productViewModel = null
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FrameListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("=====> onViewCreated hashcode=${hashCode()}")
        // Must be created before init runs, because init clears its list and passes it the
        // category and reads its sort order.
        productViewModel = ViewModelProvider(this)[ProductListViewModel::class]
        // From here on setUserVisibleHint may trigger loading; before this the view model is still
        // null.
        isViewCreated = true
        init()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("=====> onResume hashcode=${hashCode()}")
        loadProducts()
        // Runs at most once per instance: after back navigation, the page matching the current
        // category reselects the sub-category named in its arguments.
        if (!isSubCategorySelected && isComingFromBackNavigation) {
            val currentstCategory = CategoryRepository.currentCategory
            if (categoryId == currentstCategory?.id) {
                isSubCategorySelected = true
                subCategoryOfProduct?.let { selectSubCategoryWithName(it) }
            }
        }
    }

    override fun setupToolbar() {
        Timber.d("====> setupToolbar")
        setActivityToolbar(ToolbarMode.NONE)
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Timber.d("=====> setUserVisibleHint isVisibleToUser=$isVisibleToUser getCategoryId=$categoryId category.name=${category?.name} hashcode=${hashCode()}")
        super.setUserVisibleHint(isVisibleToUser)
        // Hints delivered before onViewCreated are ignored here; the onResume call to loadProducts
        // then does the loading.
        if (isVisibleToUser && isViewCreated) {
            loadProducts()
        }
    }

    /**
     * Uses the strip's drawing rect, whose origin is the list's scroll offset and whose size is
     * its width and height; with no binding the rect stays empty and no point is inside.
     */
    fun isTouchEventInSubCategoriesRect(x: Int, y: Int): Boolean {
        val rect = Rect()
        binding?.recyclerView?.getDrawingRect(rect)
        return rect.contains(x, y)
    }

    private fun loadProducts() {
        Timber.d("=====> loadProducts getCategoryId=$categoryId isLoaded=$isLoaded userVisibleHint=$userVisibleHint hashcode=${hashCode()}")
        Timber.d("=====> loadProducts CategoryRepository.currentCategory?.id=${CategoryRepository.currentCategory?.id}")

        // A pending next page is treated as a fetch already under way, so nothing new is started.
        if (productViewModel?.hasNextPage() == true) {
            Timber.d("=====> loadProducts ALREADY FETCHING PRODUCTS getCategoryId=$categoryId hashcode=${hashCode()}")
            return
        }

        // First load happens only on the visible page whose id equals the current category;
        // isLoaded is set before the request, so later resumes take the refresh branch instead.
        if (!isLoaded && userVisibleHint && CategoryRepository.currentCategory?.id == categoryId) {
            productViewModel?.run {
                Timber.d("=====> loadProducts getCategoryId=$categoryId isLoaded=$isLoaded")
                isLoaded = true
                showProgress()
                loadProductsOfCategory()
            } ?: Timber.d("=====> loadProducts getCategoryId=$categoryId isLoaded=$isLoaded productViewModel=null")
        } else if (ConfigRepository.isProductsRefreshEnabled) {
            // Refresh only after a load that ended with products and no further page, and only
            // once the repository no longer caches this category; e.g. isLoaded true, products
            // present, hasNextPage false, no cache, so the list is cleared and reloaded.
            if (isLoaded && productViewModel?.hasProducts() == true && productViewModel?.hasNextPage() == false && !ProductRepository.hasCachedProductsOfCategory(categoryId)) {
                Timber.d("=====> loadProducts shouldRefresh categoryId=$categoryId")
                showProgress()
                productViewModel?.clearList()
                productViewModel?.loadProductsOfCategory()
            } else {
                Timber.d("=====> loadProducts isCategoryInCache=true getCategoryId=$categoryId isLoaded=$isLoaded")
            }
        } else {
            Timber.d("=====> loadProducts getCategoryId=$categoryId isLoaded=$isLoaded product refresh not enabled")
        }
    }

    private fun init() {
        // Every new view starts from an empty list and a pending first load.
        productViewModel?.clearList()
        isLoaded = false
        Timber.d("=====> productViewModel?.products?.value?.size=${productViewModel?.products?.value?.size}")

        productViewModel?.setCurrentCategory(category)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val subCategories = category?.children ?: emptyList()
        // Sub-categories with zero products are left out of the strip; a null category gives an
        // empty strip.
        val subCategoriesWithProducts = subCategories
            .filter { it.numberOfProducts > 0 }

        binding?.recyclerView?.adapter = SubCategoryAdapter(subCategoriesWithProducts, this,
            category.isNotFastOrderCategory(), productViewModel?.getSortBy()
        )


        // The products fragment is replaced rather than stacked, so the page holds one; it gets
        // this page's id and back-navigation flag but not the sub-category name.
        childFragmentManager.beginTransaction().run {
            disallowAddToBackStack()
            setCustomAnimations(R.anim.enter, R.anim.exit)
            replace(R.id.list_frame, BamProductsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY_ID, categoryId)
                    putBoolean(ARG_IS_COMING_FROM_BACK_NAVIGATION, isComingFromBackNavigation)
                }
            })
            commit()
        }
    }

    fun resetSubCategoriesListScroll() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    fun selectSubCategoryWithName(name: String) {
        val adapter = binding?.recyclerView?.adapter

        if (adapter is SubCategoryAdapter) {
            val index = adapter.indexOfCategory(name)

            // A name not found in the adapter leaves the selection and scroll position unchanged.
            if (index != -1) {
                adapter.setSelectedPosition(index)
                adapter.notifyDataSetChanged()
                binding?.recyclerView?.smoothScrollToPosition(index)
            }
        }
    }

    /**
     * A new sort order discards the loaded list and fetches from the start.
     */
    override fun onSortByChanged(sortBy: SortBy?) {
        productViewModel?.clearList()
        showProgress()
        productViewModel?.setSortBy(sortBy)
        productViewModel?.loadProductsOfCategory()
    }

    override fun onSubCategoryClicked(category: Category) {
        Timber.d("====> onSubCategoryClicked category.id=${category.id} category.name=${category.name}")
        // Navigation is handed to the view model by sub-category name, not by id.
        productViewModel?.navigateToCategory(category.name)
    }

}
