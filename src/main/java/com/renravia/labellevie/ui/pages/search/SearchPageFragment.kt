/*
 * A fragment that runs the search screen: it builds a SearchLayout as its whole view and links
 * that layout to two view models. SearchViewModel is scoped to this fragment and CartViewModel to
 * the activity. User actions reach the fragment through the layout's SearchListener and go on to
 * the view models, and LiveData from both view models flows back into the layout. searchLayout is
 * assigned in onCreateView, so everything that uses it must run after that. The back-press
 * callback is registered in onAttach and is switched on and off by the idle LiveData.
 */
package com.renravia.labellevie.ui.pages.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.cart.CartViewModel
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dialogs.HotColdChoiceDialog
import app.resources.NavigationActions
import com.renravia.labellevie.R
import alert.dialog.FeatureFlags
import alert.dialog.ToolbarMode
import search.SearchViewModel
import source.ProductSourceFactory
import tracking2.AnalyticsTracker
import tracking2.NavigationTarget
import app.util2.navigateToDirections
import ui.widgets.HotColdChoiceListener

class SearchPageFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for it gets this
     * instance and its cart events.
     */
    private val sharedViewModel: CartViewModel by activityViewModels()
    private val searchViewModel: SearchViewModel by viewModels()
    /**
     * This starts enabled, but once idle is observed it stays enabled only while idle is false;
     * while it is disabled, back presses go to the dispatcher's other callbacks or to the
     * activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // When tryStartSearch returns true, the typed text is cleared; when it returns false,
            // the layout is left as it is.
            val isReset = searchViewModel.tryStartSearch()
            if (isReset) searchLayout.setSearchValue("")
        }
    }

    private lateinit var searchLayout: SearchLayout

    /**
     * The callback is tied to the fragment's own lifecycle rather than the view's, so it stays
     * registered until the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        searchLayout = SearchLayout(context)
        return searchLayout
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the beta flag is on only while this fragment is resumed.
        FeatureFlags.instance.setBetaEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        FeatureFlags.instance.setBetaEnabled(true)
        // NavigationTarget.CART is saved as the analytics path on every resume.
        AnalyticsTracker.saveCurrentPathForAnalytics(NavigationTarget.CART, requireContext())
    }

    /**
     * The observers use viewLifecycleOwner, so each new view gets a fresh set and the old set is
     * dropped when its view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSearchListener()
        observeSearchData()
        observeSharedViewModel()
    }

    /**
     * Hides the activity toolbar and installs the layout's toolbar as the support action bar; the
     * up arrow and the custom back button both go to onBackPressed, and either listener is skipped
     * if its view is null.
     */
    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.NONE)
        requireAppCompatActivity().setSupportActionBar(searchLayout.getToolbar())
        requireAppCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        searchLayout.getToolbar()?.setNavigationOnClickListener {
            onBackPressed()
        }
        searchLayout.getCustomBackButton()?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun observeSharedViewModel() {
        // The error is read through .value, not contentIfNotHandled, and a dialog is shown
        // whenever that value is non-null.
        sharedViewModel.cartError.observe(viewLifecycleOwner) { cartError ->
            val hasError = cartError.value
            if (hasError != null) {
                AppDialogs.showErrorDialog(
                    requireContext(),
                    getString(R.string.errorTitle),
                    hasError.error
                )
            }
        }

        // The quantities are never used; any non-null content only triggers a refresh so the
        // results can redraw.
        sharedViewModel.cartItemQuantities.observe(viewLifecycleOwner) { event ->
            val value = event.contentIfNotHandled
            if (value != null) {
                searchLayout.refreshResults()
            }
        }

        // The three popin texts are passed through, with null as the last argument.
        sharedViewModel.itemWarning.observe(viewLifecycleOwner) { warningEvent ->
            val value = warningEvent.contentIfNotHandled
            if (value != null) {
                AppDialogs.showDeliveryWarningDialog(
                    requireContext(),
                    value.popinTitle,
                    value.popinText1,
                    value.popinText2,
                    value.popinText3,
                    null
                )
            }
        }
    }

    private fun setupSearchListener() {
        searchLayout.setListener(object : SearchLayout.SearchListener {
            override fun onAddProduct(product: Product) {
                // The hot/cold dialog is shown only when the product allows a hot choice and an
                // address is selected; every other case adds the product right away.
                if (product.isHotChoiceEnabled && AddressRepository.hasSelectedAddress()) {
                    val dialog = HotColdChoiceDialog(requireContext(), product, object :
                        HotColdChoiceListener {
                        override fun onHotColdChoiceChanged(product: Product, isHot: Boolean) {
                            // The chosen temperature is written onto the product before it is
                            // added, so the add carries that choice.
                            product.isHotChoice = isHot
                            // Adds one unit with no-op callbacks, tagged with a source built from
                            // the current query and the category sort option.
                            sharedViewModel.addCartItemInternal(
                                product,
                                1,
                                {},
                                {},
                                ProductSourceFactory.create(
                                    query = searchViewModel.getQuery(),
                                    sortOption = CategoryRepository.currentSortOption
                                )
                            )
                        }
                        // Dismissing the dialog does nothing, so nothing is added to the cart.
                        override fun onHotColdChoiceDismissed(isDismissed: Boolean?) { }
                    })
                    dialog.show()
                } else {
                    // Otherwise add to cart directly
                    sharedViewModel.addCartItemInternal(
                        product,
                        1,
                        {},
                        {},
                        ProductSourceFactory.create(
                            query = searchViewModel.getQuery(),
                            sortOption = CategoryRepository.currentSortOption
                        )
                    )
                }
            }

            override fun onRemoveProduct(product: Product) {
                // Removes one unit, using the same kind of source tag as an add.
                sharedViewModel.removeCartItemInternal(
                    product,
                    1,
                    {},
                    {},
                    ProductSourceFactory.create(
                        query = searchViewModel.getQuery(),
                        sortOption = CategoryRepository.currentSortOption
                    )
                )
            }

            override fun onProductsEndReached() {
                searchViewModel.loadRecentSearches()
            }

            // Steps run in this order: log, track, store the query in AppState, save the analytics
            // path, and then trigger the search.
            override fun onSearch(searchValue: String, isPopularSearchQuery: Boolean) {
                FirebaseCrashlytics.getInstance().log("SearchActivity.createQueries")
                AnalyticsTracker.trackSearch(requireContext(), searchValue, isPopularSearchQuery)
                AppState.searchQuery = searchValue
                AnalyticsTracker.saveCurrentPathForAnalytics(NavigationTarget.CART, requireContext())
                searchViewModel.updateSearch(searchValue)
            }

            override fun onRecipesEndReached() {
                searchViewModel.loadSortOptions()
            }

            override fun onProductClicked(product: Product) {
                val destination = NavigationActions.factory.productDetail(product.id)
                navigateToDirections(destination)
            }

            override fun onRecipeClicked(recipe: Recipe) {
                val destination = NavigationActions.factory.recipeDetail(recipe.id)
                navigateToDirections(destination)
            }
        })
    }

    private fun observeSearchData() {
        with (searchViewModel) {
            // filterIsInstance drops any element that is not a Product; for example, a list of
            // three items with one non-Product gives the layout two.
            searchResults.observe(viewLifecycleOwner) { products -> searchLayout.setProducts(products.filterIsInstance<Product>()) }
            recentSearches.observe(viewLifecycleOwner) { recipes -> searchLayout.setRecipes(recipes.filterIsInstance<Recipe>()) }
            filteredItems.observe(viewLifecycleOwner) { total -> searchLayout.setTotalNumberOfProductsFound(total) }
            emptyState.observe(viewLifecycleOwner) { total -> searchLayout.setTotalNumberOfRecipesFound(total) }
            // When idle is true, popular searches are shown and back handling goes back to the
            // dispatcher; when it is false, the callback takes over the back press.
            idle.observe(viewLifecycleOwner) { shouldBeVisible ->
                backPressedCallback.isEnabled = !shouldBeVisible
                searchLayout.setIsPopularSearchesVisible(shouldBeVisible)
            }
            loading.observe(viewLifecycleOwner) { shouldBeVisible -> searchLayout.setIsSearchProgressVisible(shouldBeVisible) }
            empty.observe(viewLifecycleOwner) { shouldBeVisible -> searchLayout.setIsSearchResultsVisible(shouldBeVisible) }
            sortOptions.observe(viewLifecycleOwner) { popularSearches -> searchLayout.setPopularSearches(popularSearches) }
        }
    }

}
