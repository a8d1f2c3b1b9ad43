/*
 * Shows the category grid for one catalogue, with a banner carousel, a list of member promo codes,
 * a title for the selected category and a collapsing toolbar. onCreate gets a fragment-scoped
 * CategoryViewModel and an activity-scoped ScreenViewModel. onViewCreated then either shows an
 * end-of-life image or calls init. init wires the toolbar and subscribes to the member, slot,
 * banner, category, error and cart streams. Each callback re-renders its own part of the view, and
 * the category, error and cart callbacks first check isCurrentViewCatalogue, so a screen built for
 * another catalogue ignores their updates. setupCategoriesList computes a column count and width
 * and caches them in AppState fields, one pair per catalogue type, so later rebuilds reuse them.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import tracking2.AnalyticsTracker
import app.cart.CartManager
import app.databinding.OnboardingPromoBinding
import app.recycler.AutoScroller
import app.recycler.CartErrorValue
import app.recycler.LinearGradientDrawable
import app.recycler.OneTimeEvent
import app.recycler.SpacingItemDecoration2 as SpacingItemDecoration
import com.renravia.labellevie.R
import app.resources.NavigationActions
import app.ui.ToolbarView
import app.ui.adapters.BannerAdapter
import app.util2.AppUtils
import app.util2.autoFitColumns
import app.util2.loadImage
import app.util2.NavExtensions.navigateTo
import app.util2.NavExtensions.navigateToDirections
import app.util2.NavExtensions.navigateToHomeOrLogin
import app.util2.searchBestColumnWidth
import app.viewmodels.CategoryViewModel
import alert.dialog.DeeplinkHandler
import alert.dialog.ScreenViewModel
import alert.dialog.ToolbarMode
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.CatalogueExpress
import com.renravia.labellevie.domain.entities.CatalogueExtra
import com.renravia.labellevie.domain.entities.CatalogueFull
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.domain.entities.getPromoCodes
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarCategoriesBamView
import com.renravia.labellevie.ui.components.ToolbarCategoriesFrichtiAtWorkView
import com.renravia.labellevie.ui.components.ToolbarCategoriesFrichtiView
import com.renravia.labellevie.ui.components.ToolbarCategoriesLgepView
import com.renravia.labellevie.ui.fragments.BaseFragment2
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Receives category clicks from CategoryAdapter, which gets this fragment as its listener in
 * setupCategoriesList.
 */
class CategoriesHomeFragment : BaseFragment2<OnboardingPromoBinding>(),
    CategoryAdapter.OnCategoryClickListener {

    /**
     * Read once per fragment instance on first access; if the argument is missing or there are no
     * arguments, the value is false.
     */
    private val shouldReloadCatalogue: Boolean by lazy {
        readReloadCatalogueArgument()
    }

    /**
     * Empty string when the argument is absent, which is then passed as-is to
     * CategoryRepository.findCategory.
     */
    private val categoryId: String
        get() = arguments?.getString("category_id", "") ?: ""


    /**
     * Resolved once, on first access (the log in onCreate), against
     * CategoryRepository.categoriesValue as it stands at that moment; later repository changes do
     * not update it.
     */
    private val category: Category? by lazy {
        resolveCurrentCategory()
    }
    /**
     * Set in onCreate; init and the callbacks assume onCreate has already run.
     */
    private lateinit var categoryCategoriesViewModel: CategoryViewModel
    /**
     * Only assigned when activity is non-null in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainActivityViewModel: ScreenViewModel
    /**
     * Identifies the catalogue this screen was built for: the CATALOGUE_NAME argument if given,
     * otherwise the current catalogue's name at the time of each read.
     */
    private val catalogueName: String
        get() {
            return arguments?.getString("CATALOGUE_NAME", null) ?: AppState.currentCatalogue.name()
        }

    private fun readReloadCatalogueArgument(): Boolean {
        return arguments?.getBoolean("RELOAD_CATALOGUE", false) ?: false
    }

    private fun resolveCurrentCategory(): Category? {
        return CategoryRepository.findCategory(categoryId, CategoryRepository.categoriesValue)
    }

    /**
     * The title shows the view model's selected category name and is hidden when there is no
     * selection or the name is null.
     */
    private fun setupCategoryLabel() {
        Timber.d("=====> setupCategoryLabel")
        val category = categoryCategoriesViewModel.selectedCategory
        val categoryLabel = category?.name
        if (category != null && categoryLabel != null) {
            binding?.titleView?.visibility = View.VISIBLE
            binding?.titleView?.text = categoryLabel
        } else {
            binding?.titleView?.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the carousel from scratch on every banner emission, starting with a new empty
     * BannerAdapter, and only reveals the carousel root once at least one banner passes the
     * filter.
     */
    private fun setupHomeCarousel(banners: List<Banner>) {
        Timber.d("====> setupHomeCarousel banners.size=${banners.size}")

        val carouselRoot = binding?.contentRoot
        val carouselRecyclerView = binding?.firstList
        // Setup liste banners
        carouselRecyclerView?.layoutManager = LinearLayoutManager(
            this.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Banner clicks are passed to DeeplinkHandler with the banner's link and the host
        // activity.
        carouselRecyclerView?.adapter = BannerAdapter(emptyList(), object :
            BannerAdapter.OnBannerClickListener {
            override fun onBannerClicked(banner: Banner) {
                Timber.d("====> onItemClicked banner=${banner.name}")
                DeeplinkHandler.parseUrlForDeepLink(requireActivity(), banner.link, false)
            }
        })


        // Both the root and the indicator start hidden, so an emission where no banner passes the
        // filter leaves the carousel invisible.
        carouselRoot?.visibility = View.GONE
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener
        // is already set, so the fling listener left by a previous call must be cleared before
        // attaching a new helper.
        carouselRecyclerView?.clearOnScrollListeners()
        carouselRecyclerView?.onFlingListener = null
        // The snap helper makes the horizontal list settle on one banner per swipe, and the
        // indicator uses it to find the current page.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(carouselRecyclerView)
        // Setup indicator
        val carouselIndicator = binding?.pageIndicator
        if (carouselRecyclerView != null && carouselIndicator != null) {
            carouselIndicator.attachToRecyclerView(carouselRecyclerView, pagerSnapHelper)
        }
        carouselIndicator?.visibility = View.GONE
        // The indicator's data observer is registered on the fresh adapter so the indicator tracks
        // the banners added below.
        carouselIndicator?.adapterDataObserver?.run {
            carouselRecyclerView?.adapter?.registerAdapterDataObserver(this)
        }
        val homeBannersAdapter: BannerAdapter? = carouselRecyclerView?.adapter as? BannerAdapter
        homeBannersAdapter?.let { adapter ->

            val filteredBanners = ArrayList<Banner>()
            banners.forEach { banner ->
                Timber.d("====> banner=${banner}")
                // A banner is kept only if all four checks pass: enabled, meant for the home
                // carousel, visible for the user and visible for the current address. Order is
                // preserved.
                if (banner.isEnabled && banner.isBannerForHomeCarousel() && banner.isVisibleForUser() && banner.isVisibleForCurrentAddress()) {
                    filteredBanners.add(banner)
                }
            }

            if (filteredBanners.isNotEmpty()) {
                carouselRoot?.visibility = View.VISIBLE
                adapter.addBanners(filteredBanners)
                // With a single banner there is nothing to page through, so the indicator stays
                // hidden; two or more banners show it.
                carouselIndicator?.visibility = if (filteredBanners.size == 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // Start auto scroller if needed
                filteredBanners.firstOrNull {
                    it.isAutoSwipeEnabled()
                }?.also {
                    // Only the first auto-swipe banner decides the delay for the whole carousel.
                    // The RecyclerView is held through a WeakReference, so the scroller does not
                    // keep the view from being garbage-collected.
                    AutoScroller(
                        WeakReference(carouselRecyclerView),
                        it.autoSwipeDelay
                    ).start()
                }
            }
        }
    }

    /**
     * Shown only when a member exists and getPromoCodes returns a non-empty list; a null member, a
     * null list or an empty list all hide the view.
     */
    private fun setupOnboardingPromoCodes() {
        Timber.d("====> setupOnboardingPromoCodes()")
        val member = MemberRepository.getMember()
        val promoCodesView = binding?.promoCodesView
        if (member == null) {
            promoCodesView?.visibility = View.GONE
            return
        }
        val promoCodes = member.getPromoCodes()
        if (!promoCodes.isNullOrEmpty()) {
            promoCodesView?.setData(promoCodes)
            promoCodesView?.visibility = View.VISIBLE
        } else {
            promoCodesView?.visibility = View.GONE
        }
    }

    /**
     * Of the four included toolbars, only the at-work one stays visible, and that one is what
     * toolbar2 returns.
     */
    private fun updateLoadingPlaceholders() {
        binding?.includedBinding?.firstCategoriesToolbar?.visibility = View.GONE
        binding?.includedBinding?.thirdCategoriesToolbar?.visibility = View.GONE
        binding?.includedBinding?.secondCategoriesToolbar?.visibility = View.GONE
        binding?.includedBinding?.atWorkCategoriesToolbar?.visibility = View.VISIBLE
    }

    /**
     * Express catalogues get light toolbar icons, Full and Extra get dark ones. Nothing changes if
     * the toolbar is not a ToolbarCategoriesBamView or the catalogue is another type.
     */
    private fun updateCatalogueTheme() {
        Timber.d("=====> updateCatalogueTheme Session.currentCatalogue=${AppState.currentCatalogue}")
        val catalogue = AppState.currentCatalogue
        when (catalogue) {
            is CatalogueExpress -> {
                (toolbar2 as? ToolbarCategoriesBamView)?.setLightIcons()
            }
            is CatalogueFull -> {
                (toolbar2 as? ToolbarCategoriesBamView)?.setDarkIcons()
            }
            is CatalogueExtra -> {
                (toolbar2 as? ToolbarCategoriesBamView)?.setDarkIcons()
            }
        }
    }

    private fun updateToolbarNbProductsInCart() {
        Timber.d("=====> updateToolbarNbProductsInCart=${CartManager.getProductsCount()}")
    }

    /**
     * Every cast in this fragment (Bam, Frichti, FrichtiAtWork, Lgep) is applied to this single
     * view, so which branches run depends on its runtime class.
     */
    private val toolbar2: ToolbarView?
        get() {
            return binding?.includedBinding?.atWorkCategoriesToolbar
        }

    /**
     * Called from onViewCreated only outside end-of-life mode. The progress indicator shown here
     * is hidden by onCategoriesChanged once categories for this catalogue arrive.
     */
    private fun init() {
        Timber.d("=====> init categoryId=$categoryId category=${category}")

        // The repository's current category is reset before the view model starts with this
        // screen's category.
        CategoryRepository.changeCurrentCategory(null)
        categoryCategoriesViewModel.start(category)

        // loader
        showProgress()
        updateLoadingPlaceholders()

        binding?.titleView?.visibility = View.GONE

        toolbar2?.setHomeIconOnClickListener(this::onHomeIconClicked)
        val toolbarBam = toolbar2 as? ToolbarCategoriesBamView
        toolbarBam?.setSearchIconOnClickListener(this::onSearchIconClicked)
        toolbarBam?.setCartIconOnClickListener(this::onCartIconClicked)
        val toolbarFrichti = toolbar2 as? ToolbarCategoriesFrichtiView
        if (toolbarFrichti != null) {
            Timber.d("=====> init ToolbarCategoriesFrichtiView")
            val colors = intArrayOf(
                Color.WHITE,
                Color.TRANSPARENT
            )
            // 0.0 to 1.0
            val positions = floatArrayOf(0.0f, 1.0f)
            val gradient = LinearGradientDrawable(colors, positions)
            toolbarFrichti.transparentMaskView.background = gradient

            // The mask's fade is driven by how far the app bar has collapsed. For example, with
            // totalScrollRange 200 and verticalOffset -150, scrollPercentage is 0.75.
            binding?.appBar?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                val scrollPercentage =
                    -verticalOffset.toFloat() / appBarLayout.totalScrollRange
                val transparentMaskView = toolbarFrichti.transparentMaskView
                // In the first half of the collapse the mask is fully transparent and invisible.
                // Past the halfway point it becomes visible, and its alpha comes from mapping
                // 0.5..1.0 onto 0.0..0.9.
                if (scrollPercentage <= 0.5f) {
                    transparentMaskView.alpha = 0f
                    transparentMaskView.visibility = View.INVISIBLE
                } else {
                    transparentMaskView.visibility = View.VISIBLE
                    transparentMaskView.alpha = AppUtils.mapRange(scrollPercentage, 0.5f, 1.0f, 0.0f, 0.9f)
                }
            }
        }
        // Same gradient mask and scroll handling as the Frichti branch above. This branch also
        // refreshes the delivery slot label straight away.
        val toolbarFrichtiAtWork = toolbar2 as? ToolbarCategoriesFrichtiAtWorkView
        if (toolbarFrichtiAtWork != null) {
            Timber.d("=====> init ToolbarCategoriesFrichtiAtWorkView")
            val colors = intArrayOf(
                Color.WHITE,
                Color.TRANSPARENT
            )
            // 0.0 to 1.0
            val positions = floatArrayOf(0.0f, 1.0f)
            val gradient = LinearGradientDrawable(colors, positions)
            toolbarFrichtiAtWork.transparentMaskView.background = gradient

            binding?.appBar?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                val scrollPercentage =
                    -verticalOffset.toFloat() / appBarLayout.totalScrollRange
                val transparentMaskView = toolbarFrichtiAtWork.transparentMaskView
                if (scrollPercentage <= 0.5f) {
                    transparentMaskView.alpha = 0f
                    transparentMaskView.visibility = View.INVISIBLE
                } else {
                    transparentMaskView.visibility = View.VISIBLE
                    transparentMaskView.alpha = AppUtils.mapRange(scrollPercentage, 0.5f, 1.0f, 0.0f, 0.9f)
                }
            }
            toolbarFrichtiAtWork.updateDeliverySlotLabel()
        }
        val toolbarLgep = toolbar2 as? ToolbarCategoriesLgepView
        // The Lgep search action leads to the same search destination as the Bam toolbar's search
        // icon.
        toolbarLgep?.setOnSearchClickListener(this::onLgepSearchClicked)

        // Member livedata
        val memberLiveData = MemberRepository.getMemberFlow().asLiveData()
        // Each emission of the member flow refreshes the selected address shown in the toolbar.
        memberLiveData.observe(viewLifecycleOwner) {
            onMemberChanged(it)
        }
        // The collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed. The label is refreshed only for non-null slot responses.
        viewLifecycleOwner.lifecycleScope.launch {
            // Delivery slot label
            SlotRepository.getSlotsResponseFlow().collect { response ->
                Timber.d("====> lastFetchedDeliverySlotsResponseFlow")
                if (response != null) {
                    (toolbar2 as ToolbarCategoriesFrichtiAtWorkView).updateDeliverySlotLabel()
                }
            }
        }
        // Banners livedata
        val bannersLiveData = ConfigRepository.bannersFlow.asLiveData()
        // Observed only while the view lifecycle is active, so an emission after the view is
        // destroyed does not touch the stale binding.
        bannersLiveData.observe(viewLifecycleOwner) {
            onBannersChanged(it)
        }

        // Promo codes member livedata
        val promoMemberLiveData = MemberRepository.getMemberFlow().asLiveData()
        // Second subscription to the same member flow, kept separate so promo codes are
        // re-rendered independently of the address update.
        promoMemberLiveData.observe(viewLifecycleOwner) {
            onPromoMemberChanged(it)
        }

        // Categories livedata
        categoryCategoriesViewModel.getCategories().observe(viewLifecycleOwner) {
            // Categories drive the grid, the title, the home icon and the end of the loading
            // state.
            onCategoriesChanged(it)
        }

        // Errors livedata
        categoryCategoriesViewModel.getBanners().observe(viewLifecycleOwner) {
            // The view model's getBanners stream is consumed here as error values that end up in a
            // toast.
            onToastMessageChanged(it)
        }

        // Cart livedata
        mainActivityViewModel.stateHolder.observe(viewLifecycleOwner) {
            // Cart state comes from the activity-scoped view model, so updates made by other
            // screens sharing the activity reach this screen too.
            onCartUpdated(it)
        }

        updateToolbarNbProductsInCart()
        updateCatalogueTheme()

        // The catalogue reload is requested last, after all observers are registered, and only
        // when the RELOAD_CATALOGUE argument was true and the host is MainActivity.
        val mainActivity = activity as? MainActivity
        if (mainActivity != null && shouldReloadCatalogue) {
            Timber.d("=====> shouldReloadCatalogue")
            mainActivity.reloadCatalogue(AppState.currentCatalogue)
            Timber.d("=====> shouldReloadCatalogue")
        }
    }

    /**
     * The toolbar home icon acts as a step up the category tree, the same as a back press.
     */
    private fun onHomeIconClicked(clickedView: View) {
        onBackPressed()
    }

    private fun onSearchIconClicked(clickedView: View) {
        navigateTo(this, R.id.searchDestination)
    }

    private fun onCartIconClicked(clickedView: View) {
        navigateToHomeOrLogin(this)
    }

    private fun onLgepSearchClicked(clickedView: View) {
        navigateTo(this, R.id.searchDestination)
    }

    private fun onMemberChanged(member: Member?) {
        Timber.d("====> memberLiveData")
        (toolbar2 as ToolbarCategoriesFrichtiAtWorkView).updateSelectedAddress()
    }

    /**
     * Null or empty banner lists are ignored, so the carousel set up earlier stays as it was.
     */
    private fun onBannersChanged(banners: List<Banner>?) {
        Timber.d("====> bannersLiveData")
        if (!banners.isNullOrEmpty()) {
            setupHomeCarousel(banners)
        }
    }

    private fun onPromoMemberChanged(member: Member?) {
        setupOnboardingPromoCodes()
    }

    /**
     * Updates for a catalogue other than the one this screen was built for are skipped entirely,
     * leaving the loader and grid untouched.
     */
    private fun onCategoriesChanged(categories: List<Category>?) {
        Timber.d("=====> categoriesLiveData.observe nbCategories=${categories?.size} hashCode=${hashCode()}")

        if (isCurrentViewCatalogue()) {
            setupCategoriesList(categories!!)
            setupCategoryLabel()
            // loader
            hideProgress()

            // The home icon is shown only while a sub-category is selected, because at the root
            // there is no level to go back to.
            toolbar2?.setHomeIconVisibility(if (categoryCategoriesViewModel.selectedCategory == null) View.GONE else View.VISIBLE)

            // open product from external link
            if (AppState.sortOption != null) {
                // AppState.sortOption carries a pending product deep link as a pair of SKU and
                // keyword.
                activity?.let { context ->
                    val sortOption = AppState.sortOption!!
                    val productSku = sortOption.first
                    val keyword = sortOption.second

                    // Cleared before the product screen opens, so the same link is not opened
                    // again on the next category emission.
                    AppState.sortOption = null
                    // Open product detail screen
                    DeeplinkHandler.deeplinkProduct(context, productSku, keyword)
                }
            }
        }
    }

    /**
     * A null error value or a null message shows nothing. The application context is used so the
     * toast does not hold on to the fragment's view.
     */
    private fun onToastMessageChanged(errorValue: CartErrorValue<String>?) {
        // Toast error message
        if (isCurrentViewCatalogue()) {
            errorValue?.value?.let {
                Toast.makeText(context?.applicationContext, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The toolbar update runs only when getContentIfNotHandled returns a non-null value.
     */
    private fun onCartUpdated(event: OneTimeEvent<*>?) {
        // Update Toolbar nb of products in cart
        if (isCurrentViewCatalogue()) {
            val value = event?.getContentIfNotHandled()
            if (value != null) {
                updateToolbarNbProductsInCart()
            }
        }
    }

    /**
     * Inserts a section title whenever a category's sectionName differs from the previous
     * category's. Sections A, A, B, null, B give title A, cat, cat, title B, cat, cat, title B,
     * cat. A null section never gets a title, and a non-adjacent repeat gets a new one. Any
     * exception stops the loop and returns the items built so far.
     */
    private fun buildCategoryItems(results: List<Category>): MutableList<CategoryAdapter.CategoryItem> {
        val items = mutableListOf<CategoryAdapter.CategoryItem>()
        try {
            var previous: Category? = null
            for (category in results) {
                val previousSection = previous?.sectionName
                // Add section title if needed
                val currentSection = category.sectionName
                if (currentSection != null) {
                    if (previousSection != currentSection) {
                        items.add(
                            CategoryAdapter.CategoryItem(
                                sectionTitle = currentSection
                            )
                        )
                    }
                }
                // Add category
                items.add(
                    CategoryAdapter.CategoryItem(
                        category = category
                    )
                )
                // Keep track of previous item
                previous = category
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return items
    }

    /**
     * Compares by catalogue name, so two screens for different catalogues can coexist while only
     * the current one reacts.
     */
    private fun isCurrentViewCatalogue(): Boolean {
        val viewCatalogueName = catalogueName
        Timber.d("====> isCurrentViewCatalogue viewCatalogueName=$viewCatalogueName Session.currentCatalogue.name()=${AppState.currentCatalogue.name()}")
        return viewCatalogueName == AppState.currentCatalogue.name()
    }

    /**
     * Opens the end-of-life link in the web view destination with an empty second argument.
     */
    private fun onCatalogueBannerClicked(link: String, clickedView: View) {
        val directions = NavigationActions.webView(link, "")
        navigateToDirections(this, directions)
    }


    /**
     * Chooses a column count and width in dp, builds the adapter and grid, and spaces items evenly
     * across the screen. Safe to call repeatedly, because earlier spacing decorations are removed
     * first.
     */
    private fun setupCategoriesList(categories: List<Category>) {
        Timber.d("=====> setupCategoriesList")

        // Falls back to 0 without a context, which makes the fallback column width 0 and the
        // computed padding negative or zero.
        val screenWidth = context?.let { AppUtils.getScreenWidth(it) } ?: 0

        // Calculate number of columns
        val nbColumnsDefaultMosaic = when (AppState.currentCatalogue) {
            is CatalogueFull -> ConfigRepository.homeMosaicNbRowsCatalogueFull
            else -> ConfigRepository.homeMosaicNbRowsCatalogueExpress
        }
        // The default comes from the config's mosaic value for Full catalogues and from the
        // Express value for every other catalogue type.
        var nbColumns = nbColumnsDefaultMosaic
        var columnWidth = 0

        var additionalHorizontalPadding = 0
        // A positive cached width means a previous layout was computed for this catalogue type, so
        // the width and count are restored instead of searched. Full uses selectedIndex and
        // pageLimit, Express uses expressIndex and fullIndex.
        if (AppState.currentCatalogue is CatalogueFull && AppState.selectedIndex > 0) {
            // restore previous selected mosaic x column
            columnWidth = AppState.selectedIndex
            nbColumns = AppState.pageLimit
        } else if (AppState.currentCatalogue is CatalogueExpress && AppState.expressIndex > 0) {
            // restore previous selected mosaic x column
            columnWidth = AppState.expressIndex
            nbColumns = AppState.fullIndex
        } else {
            val listViewWidth = screenWidth
            // The sequence is lazy, so setting found inside forEach stops takeWhile before the
            // next ratio. With a default of 3 it tries 0.333, 0.323, 0.313 and so on until
            // searchBestColumnWidth returns a positive width or the ratio reaches 0.
            var found = false
            columnWidth = -1
            // Try decreasing column ratios until a column width fits
            generateSequence(1.0 / nbColumnsDefaultMosaic) { it - 0.01f }
                .takeWhile { it > 0 && !found }
                .forEach {
                    columnWidth = searchBestColumnWidth(binding?.secondList, listViewWidth, nbColumnsDefaultMosaic, it)
                    Timber.d("=====> forEach it=${it} columnWidth=${columnWidth}")
                    if (columnWidth > 0) {
                        // nbColumns still equals the default here. For a three-column mosaic the
                        // width loses 4 and the horizontal spacing gains 2.
                        if(nbColumns == 3) {
                            // 4 is padding
                            columnWidth -= (4)
                            additionalHorizontalPadding = 2
                        }
                        found = true
                    }
                }
            // A width still below 0 means no ratio fitted. The grid then falls back to columns of
            // 30% of the screen: 1080 px gives 324 px, which is converted to dp, and
            // autoFitColumns sets the column count when the list exists, otherwise 3.
            if (columnWidth < 0) {
                // Fallback: use default 3 rows layout
                Timber.d("=====> column width not found, default to standard 3 rows")
                // Calculate column width with default 3 rows layout
                val fallbackColumnWidth = (listViewWidth * 0.3).toInt()
                columnWidth = AppUtils.pxToDp(fallbackColumnWidth)
                nbColumns = when {
                    binding != null && binding?.secondList != null -> {
                        binding!!.secondList.autoFitColumns(columnWidth)
                    }
                    else -> {
                        3
                    }
                }
            }

            // Only the freshly computed values are cached, and only for Full and Express. Other
            // catalogue types are searched again on every call.
            if (AppState.currentCatalogue is CatalogueFull) {
                // store
                AppState.selectedIndex = columnWidth
                AppState.pageLimit = nbColumns
            } else if (AppState.currentCatalogue is CatalogueExpress) {
                // store
                AppState.expressIndex = columnWidth
                AppState.fullIndex = nbColumns
            }
        }

        // Trigger recycler view layout
        binding?.secondList?.let { recyclerView ->
            recyclerView.adapter = CategoryAdapter(
                if (CartManager.isGroupedBySection()) {
                    buildCategoryItems(categories)
                } else {
                    categories.map { category ->
                        CategoryAdapter.CategoryItem(
                            category = category
                        )
                    }.toMutableList()
                },
                this,
                columnWidth
            )
        }
        // The span lookup below reads the adapter when it is created, so the adapter must already
        // be assigned above.
        binding?.secondList?.layoutManager = GridLayoutManager(context, nbColumns)
        (binding?.secondList?.layoutManager as? GridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {

                // Captured once; a later adapter replacement gets a new lookup because this whole
                // block runs again.
                private val adapter = (binding?.secondList?.adapter as? CategoryAdapter)

                private val types = arrayOf(
                    R.layout.fullWidthItem,
                    R.layout.fullWidthHeaderItem
                )

                // Full-width items and headers take all nbColumns spans, so each sits on its own
                // row; every other item takes one span.
                override fun getSpanSize(position: Int): Int {
                    return when (adapter?.getItemViewType(position)) {
                        in types -> nbColumns
                        else -> 1
                    }
                }
            }

        // Add space around each item
        val marginPixels = AppUtils.dpToPx(columnWidth)
        // Base spacing of 3, plus 2 when the three-column adjustment applied.
        val space = (3 + additionalHorizontalPadding)
        // Splits the horizontal space left over by the columns across the gaps, then halves it for
        // each side. Width 1080 px, 3 columns of 300 px: (1080 - 900) / 4 / 2 = 22 with integer
        // division.
        val padding = (screenWidth - (nbColumns * marginPixels)) / (nbColumns + 1) / 2
        if (context != null) {
            // Any earlier SpacingItemDecoration is removed first so that repeated calls do not
            // stack spacing. The loop walks down from the end so that removing an item does not
            // shift the indices still to visit.
            binding?.secondList?.let { list ->
                for (i in list.itemDecorationCount - 1 downTo 0) {
                    if (list.getItemDecorationAt(i) is SpacingItemDecoration) {
                        list.removeItemDecorationAt(i)
                    }
                }
                list.addItemDecoration(SpacingItemDecoration(padding))
            }
            // The title's left and top padding matches the grid's outer spacing, doubled: with
            // padding 22 and space 5 it is 54.
            binding?.titleView?.setPadding((padding + space) * 2, (padding + space) * 2, 0, 0)
        }
    }


    /**
     * Steps up one level. With a parent, the parent becomes current and is loaded in place.
     * Without one, the selection and repository state are cleared, root categories are fetched
     * again and the home icon is hidden.
     */
    override fun onBackPressed() {
        Timber.d("=====> onBackPressed 1")
        // Nothing happens unless the fragment's context is MainActivity.
        if (context is MainActivity) {
            categoryCategoriesViewModel.selectedCategory?.parent?.also { parent ->
                CategoryRepository.changeCurrentCategory(parent)
                categoryCategoriesViewModel.loadCategory(parent)
            } ?: run {
                categoryCategoriesViewModel.selectedCategory = null
                CategoryRepository.clearCurrentCategory()
                categoryCategoriesViewModel.fetchCategories()
                toolbar2?.setHomeIconVisibility(View.GONE)
            }
        }
    }

    override fun onCategoryHomeClicked(category: Category) {
        Timber.d("=====> onCategoryHomeClicked category=${category}")

        val activity = activity
        if (activity is MainActivity) {
            // Intermediate categories reload this grid in place with their children. Any other
            // category becomes the repository's current category before navigating to the products
            // destination.
            if (category.isIntermediate()) {
                CategoryRepository.changeCurrentCategory(category)
                categoryCategoriesViewModel.loadCategory(category)
            } else {
                CategoryRepository.changeCurrentCategory(category)
                navigateTo(this, R.id.categoryProductsDestination)
            }
        }
    }

    /**
     * The CategoryViewModel is scoped to this fragment. The ScreenViewModel is scoped to the
     * activity, so the same instance is shared with other fragments of that activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("=====> onCreate hashCode=${hashCode()} category.name=${category?.name} category.id=${category?.id}")

        // View model
        categoryCategoriesViewModel = ViewModelProvider(this).get(CategoryViewModel::class)
        // Allow using MainActivity view model from sub Fragment
        activity?.also {
            mainActivityViewModel = ViewModelProvider(it).get(ScreenViewModel::class)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding is created here and read through binding; every later access uses safe
        // calls.
        _binding = OnboardingPromoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Hides the activity's action bar mode and its up arrow; this screen draws its own toolbar
     * from the layout.
     */
    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.NONE)
            requireAppCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Every resume re-applies the activity chrome: toolbar hidden, cart info refreshed, content
     * dialog visible, consent dialog shown if needed and the screen tracked.
     */
    override fun onResume() {
        Timber.d("====> onResume")
        super.onResume()

        val mainActivity = (activity as? MainActivity)
        mainActivity?.also {
            //Hide toolbar
            it.hideToolbar()

            it.updateVisibleCartInfo()

            it.setContentDialogVisible(true)

            // CMP dialog
            it.showCmpIfNeeded()

            // Track screen
            AnalyticsTracker.trackScreen(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("====> onViewCreated hashCode=${hashCode()}")

        // In soft or hard end-of-life mode only the configured image is shown, clickable when a
        // link exists, and init never runs, so no toolbar wiring, observers or loader are set up.
        if (ConfigRepository.isAppSoftEndOfLife || ConfigRepository.isAppHardEndOfLife) {
            val imageUrl: String? = ConfigRepository.appEndOfLifeImageUrl
            if (imageUrl != null) {
                binding?.imageView?.visibility = View.VISIBLE
                binding?.imageView?.loadImage(imageUrl)
                val link: String? = ConfigRepository.appEndOfLifeLink
                if (link != null) {
                    binding?.imageView?.setOnClickListener {
                        onCatalogueBannerClicked(
                            link,
                            it
                        )
                    }
                }
            }
        } else {
            // Normal mode: all wiring and data observation starts here, once per created view.
            init()
        }
    }
}
