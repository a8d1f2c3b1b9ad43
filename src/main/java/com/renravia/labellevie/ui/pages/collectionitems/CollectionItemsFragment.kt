/*
 * Shows a scrolling list for the category held in CategoryRepository.currentCategory, which can be
 * products, recipes, past orders or the lines of one past order depending on the category's type.
 * init builds the layout and header, registers the LiveData observers and then starts the fetch
 * that matches the type. Each observer turns its result into CollectionItem values and hands them
 * to addToList, which maps them to adapter rows by type and appends them. Paging comes from
 * LoadMoreScrollListener calling loadNextOffset, and category headers can be scrolled to by name
 * through categoryLive events handled by scrollToPosition. onPause stores the layout manager state
 * on the category, so a later instance opened with the back-navigation flag can restore it.
 */
package com.renravia.labellevie.ui.pages.collectionitems

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartViewModel
import app.databinding.CategoryPageBinding
import app.databinding.ImageButtonTextBinding
import products.CollectionItemsArgs
import app.products.ProductListViewModel
import source.ProductSourceFactory
import app.recycler.CartErrorValue as ConsumableEvent
import app.recycler.EndlessScrollListener
import app.recycler.OneTimeEvent
import com.renravia.labellevie.R
import app.util2.Result2
import app.util2.createSortByPopupMenu
import app.util2.getSortByLabelRes
import app.util2.isNotFastOrderCategory
import app.util2.NavExtensions.navigateToDirections
import app.viewmodels.TagScrollListener as ScrollToPositionListener
import app.delivery.data.WarningAddProduct
import alert.dialog.DeeplinkHandler
import alert.dialog.FeatureFlags
import alert.dialog.ToolbarMode
import checkout.CollectionItem
import orders.OrdersViewModel
import tracking2.AnalyticsTracker
import tracking2.NavigationTarget
import com.bumptech.glide.Glide
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.SortBy
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.fragments.BaseFragment2
import timber.log.Timber

/**
 * Acts as the adapter's listener, so row clicks and cart add/remove requests from
 * CollectionItemsAdapter come back to the overrides below; binding is nullable outside the view's
 * lifetime, which is why most calls go through binding?.
 */
class CollectionItemsFragment : BaseFragment2<CategoryPageBinding>(),
    CollectionItemsAdapter.CollectionItemsListener {

    private val navArgs by navArgs<CollectionItemsArgs>()
    /**
     * Reads the flag from the raw arguments bundle, not from navArgs; missing arguments or a
     * missing key both give false, and lazy means it is read once, on first use in the itemsLive
     * observer.
     */
    private val comingFromBackLazy: Boolean by lazy {
        arguments?.getBoolean("is_coming_from_back_navigation", false) == true
    }
    /**
     * Scoped to the activity, so cart state and its error and warning events are shared with other
     * screens of that activity; the other two view models are scoped to this fragment.
     */
    private val productViewModel by activityViewModels<CartViewModel>()
    private val collectionViewModel by viewModels<ProductListViewModel>()
    private val ordersViewModel by viewModels<OrdersViewModel>()

    /**
     * Assigned in setupProductList; clearList checks isInitialized before touching it because
     * clearList is public.
     */
    private lateinit var endlessRecyclerViewScrollListener: EndlessScrollListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CategoryPageBinding.inflate(inflater, container, false)
        // The !! cannot fail here because _binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("====> onViewCreated ${this.hashCode()}")
        init()

        productViewModel.cartError.observe(viewLifecycleOwner, ::onErrorEvent)
        productViewModel.itemWarning.observe(viewLifecycleOwner, ::onWarningEvent)
    }

    private fun init() {
        Timber.d("====> init")
        // Both locals are captured by the observer lambdas below, so every new view starts with
        // fresh values; LiveData delivers only once the view lifecycle is started, after init
        // returns, so the assignment near the end of init is already in place for the first
        // delivery.
        var areItemsAlreadyLoaded = false
        var isFirstLoad = true

        // Only this call uses the id from navArgs; everything else below reads
        // CategoryRepository.currentCategory.
        collectionViewModel.setCategoryById(navArgs.categoryId)

        showProgress()

        // The adapter must exist before any observer fires, because addToList returns without
        // doing anything when the recycler has no CollectionItemsAdapter.
        setupProductList()
        setupHeader()
        collectionViewModel.clearList()
        // The pending name is taken from the global and the global is cleared right away, so it is
        // consumed once; it is posted again from the itemsLive observer after items arrive.
        collectionViewModel.setPendingCategoryName(AppState.currentSearch)
        AppState.currentSearch = null

        // Scroll-to-header requests arrive as one-time events and are resolved against the adapter
        // in onScrollToEvent.
        collectionViewModel.categoryLive.observe(viewLifecycleOwner, ::onScrollToEvent)
        // collectionLive carries plain Product lists; past_orders ignores them, and
        // past_order_detail replaces every adapter row rather than appending.
        collectionViewModel.collectionLive.observe(viewLifecycleOwner) { products ->
            Timber.d("====> products list observe EVENT")

            val category = CategoryRepository.currentCategory
            when {
                category?.type == "past_orders" -> {
                    // do nothing
                }
                category?.type == "past_order_detail" -> {
                    products ?: return@observe
                    val adapter = binding?.recycler?.adapter as? CollectionItemsAdapter ?: return@observe
                    adapter.replaceItems(products.map {
                        CollectionItemsAdapter.ListItem(isProduct = true, product = it)
                    })
                }
                else -> {
                    // Null and empty both show the no-results text; each product is wrapped with
                    // its own categoryName so buildItems can insert headers, and hideProgress runs
                    // in both branches.
                    if (!products.isNullOrEmpty()) {
                        hideNoResultsFound()
                        addToList(products.map {
                            CollectionItem(type = "product", typeId = it.id, product = it, categoryName = it.categoryName)
                        })
                    } else {
                        showNoResultsFound()
                    }
                    hideProgress()
                }
            }
        }

        // itemsLive carries CollectionItem lists that are already built, so they go straight to
        // addToList.
        collectionViewModel.itemsLive.observe(viewLifecycleOwner) { products ->
            Timber.d("====> collectionItems list observe EVENT")

            val category = CategoryRepository.currentCategory
            when {
                category?.type == "past_orders" -> {
                    // do nothing
                }
                category?.type == "past_order_detail" -> {
                    products ?: return@observe
                    val adapter = binding?.recycler?.adapter as? CollectionItemsAdapter ?: return@observe
                    adapter.replaceItems(products.map { CollectionItemsAdapter.ListItem(isProduct = true, product = it.product) })
                }
                else -> {
                    // A null list skips result handling and progress hiding but still reaches the
                    // pending deeplink check further down.
                    if (products != null) {
                        Timber.d("====> EVENT products.observe size = ${products.size}")

                        if (products.isEmpty()) {
                            showNoResultsFound()
                        } else {
                            hideNoResultsFound()
                            addToList(products)

                            // Only the first non-empty delivery chooses between restoring the
                            // saved scroll and posting the pending name; later pages post it at
                            // once, which lets a header search that triggered a page fetch in
                            // scrollToPosition try again on the new rows.
                            if (isFirstLoad) {
                                isFirstLoad = false
                                if (isComingFromBack()) {
                                    Timber.d("====> is coming from back action, restore scroll position")
                                    // Restores the Parcelable saved by onPause; if none was saved
                                    // the list simply stays at its current position.
                                    CategoryRepository.currentCategory?.getLastScrollState()?.let { state ->
                                        Timber.d("====> lastScrollState found")
                                        binding?.recycler?.layoutManager?.onRestoreInstanceState(state)
                                    }
                                } else {
                                    Timber.d("====> is not coming from back action, scroll to top")
                                    // The 250 ms delay gives the recycler time to lay out its
                                    // first rows, since scrollToPosition looks at the child views
                                    // that are on screen.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        collectionViewModel.postPendingCategoryName()
                                    }, 250)
                                }
                            } else {
                                collectionViewModel.postPendingCategoryName()
                            }

                            // The category view is tracked on every non-empty delivery, so each
                            // loaded page is tracked again.
                            CategoryRepository.currentCategory?.let {
                                AnalyticsTracker.trackViewCategory(it)
                            }
                        }

                        // When loadCollectionItems reported that items were already loaded,
                        // progress hides at once; otherwise it hides after 1000 ms.
                        if (!areItemsAlreadyLoaded) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                hideProgress()
                            }, 1000)
                        } else {
                            hideProgress()
                        }
                    }

                    // AppState.sortOption is read as a pair whose first value is passed as the url
                    // and second as the product id; it is cleared before the call, so only one
                    // delivery acts on it.
                    val productDetailDeeplinkPending = AppState.sortOption
                    if (productDetailDeeplinkPending != null) {
                        Timber.d("=====> categoriesLiveData.observe productDetailDeeplinkPending != null")
                        (activity)?.let {
                            val url = productDetailDeeplinkPending.first
                            val productId = productDetailDeeplinkPending.second

                            Timber.d("=====> url=$url productId=$productId")

                            AppState.sortOption = null
                            DeeplinkHandler.deeplinkProduct(it, url, productId)
                        }
                    }
                }
            }
        }

        // The banner is dereferenced with !!, so this observer expects a non-null value.
        collectionViewModel.bannerLive.observe(viewLifecycleOwner) { banner ->
            setupBanner(banner!!)
        }

        // Acts only for past_orders and appends, so each fetched page of orders adds rows below
        // the earlier ones.
        ordersViewModel.orders.observe(viewLifecycleOwner) { orders ->
            Timber.d("=====> ordersLastFetchLiveData observe EVENT")
            val category = CategoryRepository.currentCategory
            when (category?.type) {
                "past_orders" -> {
                    orders ?: return@observe
                    addToList(orders.map {
                        CollectionItem(type = "order", typeId = it.id.toString(), order = it)
                    })
                    hideNoResultsFound()
                    hideProgress()
                }
            }
        }

        // For one past order two things happen: full product data is requested for every line's
        // id, and rows built from the order lines are added right away.
        ordersViewModel.order.observe(viewLifecycleOwner) { order ->
            Timber.d("=====> order observe EVENT")
            val category = CategoryRepository.currentCategory
            when (category?.type) {
                "past_order_detail" -> {
                    order ?: return@observe

                    collectionViewModel.fetchProductsByIds(
                        order.products.map {
                            it.id
                        }
                    )

                    val items = order.products.map {
                        CollectionItem(type = "product", typeId = it.id, orderProduct = it)
                    }
                    addToList(items)
                    hideNoResultsFound()
                    hideProgress()
                }
            }
        }

        // With no current category, leaving the screen is posted to the view so it runs after this
        // setup finishes; otherwise the fetch matching the type is started.
        CategoryRepository.currentCategory.let { category ->
            if (category == null) {
                view?.post {
                    onBackPressed()
                }
            } else {
                if (category.type == "past_orders") {
                    ordersViewModel.fetchOrders()
                }
                else if (category.type == "past_order_detail") {
                    ordersViewModel.fetchOrder(navArgs.orderId.toString())
                } else {
                    // The return value is kept for the first itemsLive delivery, where it decides
                    // whether hiding the progress is delayed.
                    areItemsAlreadyLoaded = collectionViewModel.loadCollectionItems()
                }
            }
        }

        // Any productsLive value triggers a full rebind; the value itself is not used.
        collectionViewModel.productsLive.observe(viewLifecycleOwner) {
            refreshAdapter()
        }
    }

    /**
     * Returns early when contentIfNotHandled is null, so a delivery without unhandled content
     * opens no dialog.
     */
    private fun onWarningEvent(warning: OneTimeEvent<WarningAddProduct>) {
        Timber.d("====> showWarningEvent")
        val w = warning.contentIfNotHandled ?: return
        AppDialogs.showDeliveryWarningDialog(requireContext(),
            w.popinTitle, w.popinText1, w.popinText2, w.popinText3, null
        )
    }

    /**
     * Navigation carries only the product id; the destination works from that id.
     */
    override fun onProductClicked(product: Product) {
        Timber.d("=====> onProductClicked product.id=${product.id} name=${product.name}")
        val direction = CollectionItemsDirections.getCollectionItemForProduct(
            product.id
        )
        navigateToDirections(this, direction)
    }

    override fun onRecipeClicked(recipe: Recipe) {
        val direction = CollectionItemsDirections.getCollectionItemAt(recipe.id)
        navigateToDirections(this, direction)
    }

    /**
     * index is the adapter position of the header row for categoryName, or -1 when no such header
     * is loaded. For a visible header the list is scrolled by the gap between the header's top and
     * the recycler's top; for example, recycler top 300 and header top 820 give scrollBy(0, 520),
     * and header top 100 gives scrollBy(0, -200). A header that is not on screen gets a scroll
     * listener plus a scroll request, and -1 fetches another page when one exists.
     */
    private fun scrollToPosition(categoryName: String, index: Int) {
        if (isDetached) return

        Timber.d("====> scrollToPosition : $index, name = $categoryName")
        if (index != -1) {

            var isViewVisibleInViewport = false

            // look for... recyclerViewVisibleRect
            val recyclerViewVisibleRect = Rect()
            // The check is != false, so a missing recycler also takes this branch, where
            // childCount falls back to 0 and nothing is scrolled.
            if (binding?.recycler?.getGlobalVisibleRect(recyclerViewVisibleRect) != false) {
                Timber.d("======> recyclerViewVisibleRect top=${recyclerViewVisibleRect.top}")
                val nbChild = binding?.recycler?.layoutManager?.childCount ?: 0
                Timber.d("====> nbChild=$nbChild")

                // Each child's tag must hold its adapter position as text, because toInt throws on
                // anything else; the null check skips indexes with no child.
                for (i in 0..nbChild) {
                    val childView = binding?.recycler?.layoutManager?.getChildAt(i)
                    if (childView != null) {
                        val childViewPositionStr = childView.tag.toString()
                        Timber.d("======> childView tag=$childViewPositionStr")
                        if (childViewPositionStr.toInt() == index) {
                            val rect = Rect()
                            childView.getGlobalVisibleRect(rect)
                            if (rect.top > recyclerViewVisibleRect.top) {
                                binding?.recycler?.scrollBy(
                                    0,
                                    rect.top - recyclerViewVisibleRect.top
                                )
                            } else if (rect.top < recyclerViewVisibleRect.top) {
                                binding?.recycler?.scrollBy(
                                    0,
                                    -(recyclerViewVisibleRect.top - rect.top)
                                )
                            }
                            // Set even when the tops are already equal and no scroll was needed.
                            isViewVisibleInViewport = true
                        }
                    }
                }
            } else {
                // the list is not laid out on screen yet, retry a bit later
                Handler(Looper.getMainLooper()).postDelayed({
                    scrollToPosition(categoryName, index)
                }, 150)
                // Returning here stops the outer call; only the posted retry continues.
                return
            }

            Timber.d("======> isViewVisibleInViewport=$isViewVisibleInViewport")

            if (!isViewVisibleInViewport) {
                // The listener receives the index as a string and the recycler's top offset, so it
                // can handle the header once the scroll brings it into view.
                binding?.recycler?.addOnScrollListener(
                    ScrollToPositionListener(
                        index.toString(),
                        offset = recyclerViewVisibleRect.top
                    )
                )
                // Position 0 is reached with a large negative scrollBy rather than
                // smoothScrollToPosition.
                if (index == 0) {
                    binding?.recycler?.scrollBy(0, -900000)
                } else {
                    binding?.recycler?.smoothScrollToPosition(index)
                }
            }
        } else {
            // With no more pages nothing happens; otherwise the name is stored as pending so that
            // the itemsLive observer posts it again once the next page has been appended.
            if (collectionViewModel.hasMorePages()) {
                hideProgress()
                showLoadingMore()
                collectionViewModel.setPendingCategoryName(categoryName)
                collectionViewModel.fetchNextPage()
            }
        }
    }

    /**
     * The sort button only appears when the category passes isNotFastOrderCategory; its popup is
     * built once here and shown on each click.
     */
    private fun setupHeader() {
        val header = binding?.toolbar

        Timber.d("====> setupHeader header=$header")
        header?.root?.visibility = View.VISIBLE

        header?.illustration?.setOnClickListener(this::onHeaderBackClicked)
        header?.description?.text = CategoryRepository.currentCategory?.name

        // Must run before the currentCategory read below, which uses the value set here.
        collectionViewModel.setCurrentCategory(CategoryRepository.currentCategory)

        header?.actionButton?.setText(getSortByLabelRes(collectionViewModel.sortBy))

        val shouldShowSortByButton = collectionViewModel.currentCategory.isNotFastOrderCategory()

        Timber.d("====> shouldShowSortByButton=$shouldShowSortByButton header?.actionButton=${header?.actionButton}")

        if (shouldShowSortByButton && header?.actionButton != null) {
            val popupMenu = createSortByPopupMenu(header.actionButton, collectionViewModel.sortBy) {
                onSortByItemSelected(header, it)
            }
            header.actionButton.visibility = View.VISIBLE
            header.actionButton.setOnClickListener { v -> onSortByClicked(popupMenu, v) }
            Timber.d("====> header.sortBy.isVisible = true")
        }
    }

    /**
     * Starts a fresh first page: the label changes, adapter rows and paging state are cleared,
     * progress shows, and the view model clears and reloads with the new sort. Returning true
     * reports the menu click as handled to the PopupMenu listener.
     */
    private fun onSortByItemSelected(header: ImageButtonTextBinding, item: MenuItem): Boolean {
        val sortBy = SortBy.fromMenuItemId(item.itemId)

        header.actionButton.setText(getSortByLabelRes(sortBy))

        clearList()
        showProgress()
        collectionViewModel.setSortBy(sortBy)
        collectionViewModel.clearList()
        collectionViewModel.loadCollectionItems()
        return true
    }

    private fun onSortByClicked(popupMenu: PopupMenu, v: View) {
        popupMenu.show()
    }

    private fun onHeaderBackClicked(v: View) {
        this.activity?.onBackPressed()
    }

    private fun setupProductList() {
        val category = CategoryRepository.currentCategory
        // Only these four types use the two-column grid; every other type, past orders included,
        // uses a vertical list.
        val typeLayout = when (category?.type) {
            "standard", "recipes", "recipes_favorites", "recipes_purchased" -> true
            else -> false
        }
        Timber.d("====> setupProductList isDisplayGridLayout=$typeLayout")

        // The adapter always starts empty; rows are only ever added through addToList or replaced
        // by the past_order_detail observers.
        binding?.recycler?.adapter = CollectionItemsAdapter(false, emptyList(), this)

        if (typeLayout) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            // Rows of type productGridItem take one of the two spans and all other rows take the
            // full width; for example header, p1, p2, p3 lays out as the header alone, then p1
            // beside p2, then p3 starting a new row.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = binding?.recycler?.adapter ?: return 2
                    val viewType = adapter.getItemViewType(position)
                    return if (viewType == R.layout.productGridItem) 1 else 2
                }
            }
            binding?.recycler?.layoutManager = gridLayoutManager
        } else {
            binding?.recycler?.layoutManager =
                LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
        }

        // The listener casts the layout manager to LinearLayoutManager, which both branches
        // satisfy since GridLayoutManager extends it.
        endlessRecyclerViewScrollListener = LoadMoreScrollListener(
            binding?.recycler?.layoutManager
        )
        binding?.recycler?.addOnScrollListener(endlessRecyclerViewScrollListener)
    }

    private fun setupBanner(banner: Banner) {
        Timber.d("===> setupBanner found banner to display")
        // A blank link leaves the image without content and without a click handler; the same link
        // is used both as the image source and as the deep link target.
        if (banner.link.isNotBlank()) {
            context?.let { context ->
                binding?.image?.let { imageView ->
                    Glide.with(context).load(banner.link).into(imageView)
                }
            }
            binding?.image?.setOnClickListener { onBannerClicked(banner) }
        }
    }

    private fun onBannerClicked(banner: Banner) {
        activity?.let {
            DeeplinkHandler.parseUrlForDeepLink(it, banner.link, false)
        }
    }

    /**
     * Hides the whole recycler, unlike showLoadingMore, which only dims it.
     */
    override fun showProgress() {
        Timber.d("====> showProgress productList")
        binding?.recycler?.visibility = View.GONE
        (activity as? BaseActivity)?.onViewReady()
    }

    /**
     * Undoes both showProgress and showLoadingMore by restoring the recycler's visibility and its
     * alpha and hiding the progress bar.
     */
    override fun hideProgress() {
        Timber.d("====> hideProgress productList")
        (activity as? BaseActivity)?.onSessionStart()
        binding?.recycler?.visibility = View.VISIBLE
        binding?.recycler?.alpha = 1F
        binding?.progressBar?.visibility = View.GONE
    }

    /**
     * Keeps the existing rows visible but dimmed at 0.4 alpha while the next page loads.
     */
    private fun showLoadingMore() {
        binding?.recycler?.alpha = 0.4F
        binding?.progressBar?.visibility = View.VISIBLE
    }

    private fun showNoResultsFound() {
        Timber.d("====> showNoResultsFound")
        // titleText serves as the no-results message for this screen.
        binding?.titleText?.visibility = View.VISIBLE
    }

    private fun hideNoResultsFound() {
        Timber.d("====> hideNoResultsFound")
        binding?.titleText?.visibility = View.GONE
    }

    /**
     * offset and totalItemsCount are only logged; the paging cursor lives in the view models.
     * past_orders pages through orders and every other type through collection items, and the
     * result is true only when a fetch was started.
     */
    fun loadNextOffset(offset: Int, totalItemsCount: Int): Boolean {
        val currentCategory = CategoryRepository.currentCategory
        Timber.d("====> loadNextOffset offset=$offset totalItemsCount=$totalItemsCount type=${currentCategory?.type}")
        return if (CategoryRepository.currentCategory?.type == "past_orders") {
            if (ordersViewModel.hasNextPage()) {
                Timber.d("====> hasMorePage")
                showLoadingMore()
                ordersViewModel.fetchNextPage()
                return true
            } else {
                false
            }
        } else {
            if (collectionViewModel.hasMorePages()) {
                showLoadingMore()
                collectionViewModel.fetchNextPage()
                return true
            } else {
                false
            }
        }
    }

    /**
     * startItem is the adapter's current last row, so a page that continues the same category gets
     * no repeated header. For example, last row in "A" with new results A, A, B gives A, A, then a
     * "B" header, then B. A null categoryName adds no header but still becomes the name that later
     * items are compared with.
     */
    private fun buildItems(
        results: List<CollectionItem>,
        startItem: CollectionItemsAdapter.ListItem?,
        isDisplayCategory: Boolean
    ): List<CollectionItemsAdapter.ListItem> {
        val items = mutableListOf<CollectionItemsAdapter.ListItem>()
        try {
            var currentCategoryName = startItem?.categoryName
            results.forEach { collectionItem ->
                // a header is inserted each time the category changes
                if (isDisplayCategory && currentCategoryName != collectionItem.categoryName) {
                    collectionItem.categoryName?.let {
                        items.add(
                            CollectionItemsAdapter.ListItem(title = it, isTitleSeparator = true)
                        )
                    }
                }
                // An item with neither a product nor a recipe adds no row but still updates
                // currentCategoryName below.
                if (collectionItem.product != null) {
                    items.add(
                        CollectionItemsAdapter.ListItem(
                            isProduct = true,
                            product = collectionItem.product,
                            categoryName = collectionItem.categoryName
                        )
                    )
                } else if (collectionItem.recipe != null) {
                    items.add(
                        CollectionItemsAdapter.ListItem(
                            isRecipe = true,
                            recipe = collectionItem.recipe,
                            categoryName = collectionItem.categoryName
                        )
                    )
                }
                currentCategoryName = collectionItem.categoryName
            }
        }
        catch (ex: Exception) {
            Timber.d("====> Exception ${ex.message}")
            ex.printStackTrace()
        }

        return items
    }

    /**
     * Maps results to adapter rows according to the current category type and appends them.
     * standard shows headers only when the category has children; ordered_products always shows
     * headers; recipe, promo and most-ordered types are flat lists; unknown types show rows only
     * when the beta flag is on.
     */
    fun addToList(results: List<CollectionItem>) {
        Timber.d("=====> addToList results.size=${results.size} CategoryRepository.currentCategory=${CategoryRepository.currentCategory}")
        val adapter = (binding?.recycler?.adapter as? CollectionItemsAdapter) ?: return
        val items = when (CategoryRepository.currentCategory?.type) {
            "standard" -> {
                buildItems(
                    results, adapter.lastItem(), CategoryRepository.currentCategory?.children?.isNotEmpty() == true
                )
            }
            "recipes_favorites", "recipes_purchased" -> {
                results.map {
                    CollectionItemsAdapter.ListItem(isRecipe = true, recipe = it.recipe)
                }
            }
            "ordered_products" -> {
                // Overwrites each passed item's categoryName with its product's, mutating the
                // caller's objects, so buildItems groups them by product category.
                val itemsWithCategory = results.map { it.categoryName = it.product?.categoryName; it }
                buildItems(
                    itemsWithCategory, adapter.lastItem(), true
                )
            }
            "most_ordered_products", "promo" -> {
                results.map {
                    CollectionItemsAdapter.ListItem(isProduct = true, product = it.product)
                }
            }
            "past_orders" -> {
                // Items without an order are dropped; each order row's title is the literal prefix
                // followed by the formatted order date.
                results.mapNotNull {
                    val order = it.order
                    if (order != null) {
                        CollectionItemsAdapter.ListItem(
                            title = "Commande du " + order.orderDateFormated,
                            isOrderCategory = true,
                            order = order
                        )
                    } else {
                        null
                    }
                }
            }
            "past_order_detail" -> {
                results.mapNotNull {
                    val productOrderDetail = it.orderProduct
                    // Lines with no orderProduct or with id "0" are skipped; the rest are rows
                    // that can be added to the cart.
                    if (productOrderDetail != null && productOrderDetail.id != "0") {
                        Timber.d("====> orderProduct name=${productOrderDetail.name} stock=${productOrderDetail.stockQuantity}")
                        CollectionItemsAdapter.ListItem(
                            isOrderProduct = true,
                            orderProduct = productOrderDetail,
                            canAddToCart = true
                        )
                    } else {
                        null
                    }
                }
            }
            else -> {
                Timber.d("=====> unknown category type => ${CategoryRepository.currentCategory?.type}")
                if (FeatureFlags.instance.isBetaEnabled) {
                    results.map {
                        CollectionItemsAdapter.ListItem(isProduct = true, product = it.product)
                    }
                } else {
                    emptyList<CollectionItemsAdapter.ListItem>()
                }
            }
        }

        // Rows are always appended here; only clearList removes them.
        adapter.appendItems(items)
    }

    fun clearList() {
        Timber.d("====> clearList")
        (binding?.recycler?.adapter as? CollectionItemsAdapter)?.clearItems()
        // Resetting the endless-scroll state lets paging start again from the first page after the
        // rows are cleared.
        if (this::endlessRecyclerViewScrollListener.isInitialized) {
            endlessRecyclerViewScrollListener.resetState()
        }
    }

    /**
     * An inner class, so onLoadMore can call the fragment's loadNextOffset; the page number is
     * passed as the offset and the boolean result is ignored.
     */
    inner class LoadMoreScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        EndlessScrollListener(layoutManager as LinearLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
            Timber.d("====> onLoadMore page=$page totalItemsCount=$totalItemsCount")
            loadNextOffset(page, totalItemsCount)
        }
    }

    private fun refreshAdapter() {
        (binding?.recycler?.adapter as? CollectionItemsAdapter)?.notifyDataSetChanged()
    }

    /**
     * The header index is passed on as-is; scrollToPosition reads -1 as "header not loaded yet".
     */
    private fun onScrollToEvent(categoryNameEvent: OneTimeEvent<String>) {
        categoryNameEvent.contentIfNotHandled?.let { categoryName ->
            Timber.d("====> scrollToEvent : $categoryName")

            val listAdapter = binding?.recycler?.adapter as? CollectionItemsAdapter
            if (listAdapter != null) {
                scrollToPosition(categoryName, listAdapter.indexOfTitle(categoryName))
            }
        }
    }

    /**
     * Only events whose error has not been handled open the dialog, which shows the error text
     * under the generic error title.
     */
    private fun onErrorEvent(result: ConsumableEvent<Result2.Error>) {
        val error = result.contentIfNotHandled
        if (error != null) {
            AppDialogs.showErrorDialog(
                requireContext(),
                getString(R.string.error_title),
                error.error
            )
        }
    }

    override fun onResume() {
        super.onResume()
        FeatureFlags.instance.setAnalyticsEnabled(true)
        // Observed on resume and removed on pause, so cart changes rebind the list only while the
        // screen is resumed and observers do not pile up across resume cycles.
        productViewModel.cartSnapshot.observe(viewLifecycleOwner, this::onCartItemQuantityChanged)
    }

    override fun onPause() {
        // The scroll state is saved before super.onPause onto the shared category object, so it
        // outlives this view and can be restored by a later instance coming back.
        CategoryRepository.currentCategory?.setLastScrollState(getScrollState())
        super.onPause()
        FeatureFlags.instance.setAnalyticsEnabled(false)
        productViewModel.cartSnapshot.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // The categoryLive observers are removed explicitly before the view is torn down; the
        // other observers end with viewLifecycleOwner.
        collectionViewModel.categoryLive.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    private fun getScrollState(): Parcelable? {
        Timber.d("===> getScrollState")
        return (binding?.recycler?.layoutManager)?.onSaveInstanceState()
    }

    override fun setupToolbar() {
        // Records NavigationTarget.CART as the analytics path before the activity toolbar is set.
        AnalyticsTracker.saveCurrentPathForAnalytics(NavigationTarget.CART, requireContext())
        setActivityToolbar(ToolbarMode.TOOLBAR)
    }

    override fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
        toolbarLbv.setCartVisible(true)
        toolbarLbv.setNavigationIcon(R.drawable.toolbarNavigationIcon)
        toolbarLbv.setSearchVisible(true)
    }

    /**
     * The event's content is only logged; any cart change rebinds every row so the quantities
     * shown refresh.
     */
    private fun onCartItemQuantityChanged(cartItemLocalQuantityEvent: OneTimeEvent<*>) {
        Timber.d("=====> cartItemLocalQuantityEvent ${cartItemLocalQuantityEvent.content}")
        binding?.recycler?.adapter?.notifyDataSetChanged()
    }

    /**
     * The current category is swapped for one built from the order before navigating, because the
     * next instance's init reads CategoryRepository.currentCategory to decide what to fetch;
     * nothing happens when the fragment has no context.
     */
    override fun onOrderCategoryClicked(order: Order) {
        Timber.d("=====> onOrderCategoryClicked orderCategory.id=${order.id}")
        context?.let {
            CategoryRepository.changeCurrentCategory(Category.createPastOrderDetailCategory(order))

            val direction = CollectionItemsDirections.getCollectionItem(
                index = order.id
            )
            navigateToDirections(this, direction)
        }
    }

    /**
     * Each call passes a source object built from the current category at the time of the call,
     * together with the caller's success and error callbacks.
     */
    override fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        productViewModel.addCartItemInternal(
            product,
            quantity,
            onSuccess,
            onError,
            ProductSourceFactory.create(null, CategoryRepository.currentCategory)
        )
    }

    override fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        productViewModel.removeCartItemInternal(
            product,
            quantity,
            onSuccess,
            onError,
            ProductSourceFactory.create(null, CategoryRepository.currentCategory)
        )
    }

    /**
     * Reflects the argument as it was read on first access; later changes to the arguments are not
     * seen.
     */
    private fun isComingFromBack(): Boolean {
        return comingFromBackLazy
    }
}
