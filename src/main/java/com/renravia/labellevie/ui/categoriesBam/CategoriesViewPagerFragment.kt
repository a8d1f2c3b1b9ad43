/*
 * Shows a set of categories as tabs over a swipeable pager, using the toolbar inside this
 * fragment's own layout. onCreate starts CategoryViewModel with the parent of the current
 * category, then init (from onViewCreated) sets up the toolbar and observes categories, banner
 * messages and cart events. Each categories emission picks a default current category, builds a
 * new pager adapter whose pages get the category id and back-navigation data from this fragment's
 * arguments, and selects the tab of the current category. A tab listener writes each later
 * selection back to CategoryRepository, which is the shared state between tabs and pages. The
 * listener and adapter are detached in onDestroyView and onDestroy.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.cart.CartManager
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.CatalogueExpress
import com.renravia.labellevie.domain.entities.CatalogueExtra
import com.renravia.labellevie.domain.entities.CatalogueFull
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarCategoriesBamView
import com.renravia.labellevie.ui.fragments.BaseFragment2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.PagerSectionLayoutBinding
import app.recycler.CartErrorValue
import app.recycler.OneTimeEvent
import app.util2.NavExtensions
import com.renravia.labellevie.R
import alert.dialog.DeeplinkHandler
import alert.dialog.ScreenViewModel
import alert.dialog.ToolbarMode
import timber.log.Timber
import app.ui.ToolbarView
import app.viewmodels.CategoryViewModel
import ui.widgets.ShareButtonHelper

class CategoriesViewPagerFragment : BaseFragment2<PagerSectionLayoutBinding>() {
    /**
     * Scoped to this fragment, while cartViewModel is scoped to the activity, so cart state is
     * shared with other screens.
     */
    private val categoriesViewModel: CategoryViewModel by viewModels()
    private val cartViewModel: ScreenViewModel by activityViewModels()
    /**
     * Kept so onDestroyView can remove the exact listener instance that was added to the
     * TabLayout.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private var pagerAdapter: CategoriesPagerAdapter? = null

    // Accesseur pour la toolbar de la vue actuelle
    private val toolbarView: ToolbarView?
        get() = binding?.section?.lgepToolbar

    /**
     * Inner class so getItem can read the outer fragment's lazy isComingFromBackNavigation and
     * product. FragmentPagerAdapter calls getItem only for a position whose fragment is not
     * already in the FragmentManager, so a page's arguments are fixed when it is first created.
     */
    private inner class CategoriesPagerAdapter(
        fm: FragmentManager,
        private val categories: List<Category>
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val fragment = CategoryViewPagerFragment()
            val bundle = Bundle()
            Timber.d("====> createFragment position=$position CATEGORY_ID=${categories[position].id} isBackNav=$isComingFromBackNavigation")
            bundle.putString("category_id", categories[position].id)
            bundle.putBoolean("is_coming_from_back_navigation", isComingFromBackNavigation)
            // Every page gets the same product category name, and only when the fragment was
            // opened by back navigation with a product in its arguments.
            product?.let {
                if (isComingFromBackNavigation) {
                    bundle.putString("sub_category_of_product", it.categoryName)
                }
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The list is fixed at construction, so a new categories list needs a new adapter, which
         * setupViewPager builds on each emission.
         */
        override fun getCount(): Int = categories.size

        override fun getPageTitle(position: Int): CharSequence? {
            return categories[position].name
        }
    }

    private fun onCategoriesChanged(categories: List<Category>) {
        Timber.d("=====> categoriesLiveData.observe nbCategories=${categories.size} hashCode=${hashCode()}")
        if (categories.isNotEmpty()) {
            // Defaults to the first category only when none is chosen yet, so a selection kept in
            // CategoryRepository (for example from refreshPendingCategory) survives.
            if (CategoryRepository.currentCategory == null) {
                CategoryRepository.changeCurrentCategory(categories[0])
            }
            setupViewPager(categories)
        } else {
            Timber.w("=====> No categories available.")
            // With an empty list the pager is left as it was and only a non-fatal error is
            // recorded.
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException("No categories available.")
            )
        }
        if (categories.isNotEmpty()) {
            // The sort option is cleared before the deeplink runs so a later emission cannot
            // trigger it twice. If no activity is attached, it stays set for a later emission.
            AppState.sortOption?.let { sortOption ->
                activity?.let {
                    AppState.sortOption = null
                    DeeplinkHandler.deeplinkProduct(it, sortOption.first, sortOption.second)
                }
            }
        }
    }

    private fun setupViewPager(categories: List<Category>) {
        Timber.d("=====> setupViewPager categories.size=${categories.size}")
        // Setup de la TabLayout via la ToolbarView actuelle
        toolbarView?.tabLayout?.setupWithViewPager(binding?.pager)
        pagerAdapter = CategoriesPagerAdapter(childFragmentManager, categories)
        binding?.pager?.adapter = pagerAdapter
        CategoryRepository.currentCategory?.let { currentCategory ->
            val currentItemIndex = categories.map { it.id }.indexOf(currentCategory.id)
            Timber.d("=====> setupViewPager currentItem=$currentItemIndex")
            binding?.pager?.currentItem = currentItemIndex
        }
        // Listener de tabs qui met à jour la catégorie courante selon l'onglet sélectionné
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Timber.d("=====> onTabSelected tab.position=${tab?.position} tab.text=${tab?.text}")
                tab?.let {
                    // The guard keeps categories[position] from going out of range. With size 3,
                    // position 3 is recorded as an error and the current category is left
                    // unchanged.
                    if (it.position < categories.size && categories.isNotEmpty()) {
                        CategoryRepository.changeCurrentCategory(categories[it.position])
                    } else {
                        Timber.w("=====> Attempted to select a tab index that doesn't exist or categories list is empty")
                        FirebaseCrashlytics.getInstance().recordException(
                            IllegalArgumentException(
                                "Attempted to select a tab index that doesn't exist or categories list is empty " +
                                        "size=${categories.size} position=${it.position}"
                            )
                        )
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Timber.d("=====> onTabUnselected ")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                Timber.d("=====> onTabReselected ")
            }
        }
        // Added after currentItem is set, so the initial programmatic selection does not pass
        // through this listener's changeCurrentCategory.
        tabSelectedListener?.let { toolbarView?.tabLayout?.addOnTabSelectedListener(it) }

    }

    /**
     * A null state or a null value shows no toast. The application context is used so the toast
     * does not hold onto the fragment's context.
     */
    private fun onCategoryMessage(errorState: CartErrorValue<String>?) {
        errorState?.value?.let {
            Toast.makeText(context?.applicationContext, it, Toast.LENGTH_SHORT).show()
        }
    }
    private fun onCartUpdated(cartEvent: OneTimeEvent<Boolean>) {
        // Acts only when contentIfNotHandled yields a value.
        if (cartEvent.contentIfNotHandled != null) {
            updateToolbarCartCount()
        }
    }

    private fun onHomeIconClick(view: View) {
        onBackPressed()
    }

    private fun onSearchIconClick(view: View) {
        NavExtensions.navigateTo(this@CategoriesViewPagerFragment, R.id.searchDestination)
    }

    private fun onCartIconClick(view: View) {
        NavExtensions.navigateToHomeOrLogin(this@CategoriesViewPagerFragment)
    }

    private fun updateCatalogueTheme() {
        Timber.d("=====> updateCatalogueTheme Session.currentCatalogue=${AppState.currentCatalogue}")
        // Express catalogues get light icons, and Full and Extra get dark ones. Any other or null
        // catalogue, or a toolbar of another type, leaves the icons unchanged.
        when (AppState.currentCatalogue) {
            is CatalogueExpress -> {
                (toolbarView as? ToolbarCategoriesBamView)?.setLightIcons()
            }
            is CatalogueFull -> {
                (toolbarView as? ToolbarCategoriesBamView)?.setDarkIcons()
            }
            is CatalogueExtra -> {
                (toolbarView as? ToolbarCategoriesBamView)?.setDarkIcons()
            }
        }
    }

    private fun updateToolbarCartCount() {
        Timber.d("=====> updateToolbarNbProductsInCart=${CartManager.getProductsCount()}")
    }

    /**
     * Runs from onViewCreated, after onCreateView has set _binding, so toolbarView resolves to the
     * layout's toolbar.
     */
    private fun init() {
        Timber.d("=====> init")
        toolbarView?.customView?.visibility = View.VISIBLE

        // Setup bouton back (pour retour arrière)
        toolbarView?.backArrowButton?.let {
            ShareButtonHelper(it, requireActivity())
        }
        toolbarView?.backArrowContainer?.visibility = View.VISIBLE
        toolbarView?.tabLayout?.visibility = View.VISIBLE
        (toolbarView as? ToolbarCategoriesBamView)?.hideSpaceBelowSearchbar()

        // Icônes maison, loupe, panier
        toolbarView?.setHomeIconVisibility(View.VISIBLE)
        toolbarView?.setHomeIconOnClickListener(::onHomeIconClick)
        (toolbarView as? ToolbarCategoriesBamView)?.setSearchIconOnClickListener(::onSearchIconClick)
        (toolbarView as? ToolbarCategoriesBamView)?.setCartIconOnClickListener(::onCartIconClick)
        // Refresh catégories si besoin
        refreshPendingCategory()

        // Observers
        categoriesViewModel.getCategories().observe(viewLifecycleOwner, ::onCategoriesChanged)
        // Banner values are shown as toasts through onCategoryMessage.
        categoriesViewModel.getBanners().observe(viewLifecycleOwner, ::onCategoryMessage)

        // Observer cart
        cartViewModel.stateHolder.observe(viewLifecycleOwner, ::onCartUpdated)

        // Called once at setup so the count is logged even before any cart event arrives.
        updateToolbarCartCount()
        updateCatalogueTheme()
    }

    /**
     * Reads a category id left in navigation saved state. If there is none, the current category
     * is not touched. Otherwise the matching entry from the repository's categories becomes
     * current.
     */
    private fun refreshPendingCategory() {
        (NavExtensions.getSavedStateValue(this@CategoriesViewPagerFragment, "STATE_KEY_CATEGORY_ID_PENDING_AUTO_REFRESH") as String?)?.let { categoryId ->
            Timber.d("=====> categoryId=$categoryId")
            Timber.d("=====> CategoryRepository.currentCategory=${CategoryRepository.currentCategory}")
            CategoryRepository.changeCurrentCategory(
                CategoryRepository.findCategory(categoryId, CategoryRepository.categoriesValue)
            )
        }
    }
    /**
     * Read from the arguments once, on first access. The log in onCreate forces that read before
     * any page is created.
     */
    private val isComingFromBackNavigation: Boolean by lazy {
        readComingFromBackNavigation()
    }
    /**
     * Resolved once from the arguments and reused by every page that getItem builds.
     */
    private val product: Product? by lazy {
        readProduct()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("=====> onCreate isComingFromBackNavigation=$isComingFromBackNavigation hashCode=${hashCode()}")
        // Loads categories for the parent of the current category. The argument is null when no
        // category is current.
        categoriesViewModel.start(CategoryRepository.currentCategory?.parent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PagerSectionLayoutBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        // Uses the fragment itself as owner, while init observes with viewLifecycleOwner.
        cartViewModel.stateHolder.removeObservers(this)
        // Drops references to the adapter and the listener, which capture the categories list and
        // this fragment.
        pagerAdapter = null
        tabSelectedListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removed while the binding and toolbar still resolve, since toolbarView reads from
        // binding.
        tabSelectedListener?.let { toolbarView?.tabLayout?.removeOnTabSelectedListener(it) }
        // Detaches the adapter before the view is torn down, so the pager no longer references it.
        binding?.pager?.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun setupToolbar() {
        val mainActivity = activity as? MainActivity
        // The activity toolbar is hidden and bottom navigation shown only when hosted by
        // MainActivity. The toolbar mode is set to NONE in every case.
        if (mainActivity != null) {
            mainActivity.hideToolbar()
            setBottomNavigationVisible(true)
        }
        // Pas de toolbar classique
        setActivityToolbar(ToolbarMode.NONE)
    }
    private fun readComingFromBackNavigation(): Boolean {
        // Defaults to false when there are no arguments or the key is absent.
        return arguments?.getBoolean("is_coming_from_back_navigation", false) ?: false
    }

    private fun readProduct(): Product? {
        // Returns null when there are no arguments or no "product" entry. Otherwise it returns the
        // parcelled Product.
        return arguments?.let { bundle ->
            val product = bundle.getParcelable<Product>("product")
            if (product != null) {
                product
            } else null
        }
    }
}
