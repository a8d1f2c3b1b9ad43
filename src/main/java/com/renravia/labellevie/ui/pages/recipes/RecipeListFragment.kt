/*
 * Hosts a tabbed ViewPager with up to three RecipesFragment pages (recipes, favorites and
 * ordered), each backed by its own view model on MainActivity and paged in chunks of 15. Each page
 * pulls data through a RecipesProvider: reading items returns the view model's cached list and
 * starts a load when that list is empty, and onLoadMore fetches the next chunk. Each load observes
 * a LiveData result, appends a successful chunk to both the page fragment and the cache, and
 * advances that list's offset. onViewCreated clears every cache and counter before building the
 * pager, so each new view starts again from offset zero. The selected tab is kept in the main view
 * model's currentPage across view recreation.
 */
package com.renravia.labellevie.ui.pages.recipes

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alert.dialog.ToolbarMode
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.databinding.TabbedPagerBinding
import app.recipe.ui.PageAdapter
import app.recipe.ui.RecipeListViewModel
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment2
import timber.log.Timber

class RecipeListFragment : BaseFragment2<TabbedPagerBinding>() {

    /**
     * Tags each page fragment so that instances restored by the child fragment manager can be
     * matched back to their tab.
     */
    enum class RecipeListType {
        RECIPES,
        FAVORITES,
        ORDERED
    }

    /**
     * Contract between a page fragment and this parent: items returns the recipes loaded so far,
     * and onLoadMore asks for the next chunk.
     */
    interface RecipesProvider {
        fun onLoadMore(sender: RecipesFragment)
        val items: List<Recipe>
    }

    /**
     * Each list pairs an offset (recipes received so far, advanced by 15 per successful chunk)
     * with a flag that is true while its request is in flight.
     */
    private var currentRecipesOffset = 0
    private var isFetchingRecipes = false

    private var currentFavoriteRecipesOffset = 0
    private var isFetchingFavoriteRecipes = false

    private var currentOrderedRecipesOffset = 0
    private var isFetchingOrderedRecipes = false

    private var pagerAdapter: PageAdapter? = null

    private val mainViewModel: RecipeListViewModel?
        get() {
            return (activity as MainActivity).recipeListViewModel
        }

    private val favoritesViewModel: RecipeListViewModel?
        get() {
            return (activity as MainActivity).favoriteRecipesViewModel
        }

    private val orderedViewModel: RecipeListViewModel?
        get() {
            return (activity as MainActivity).orderedRecipesViewModel
        }

    /**
     * Pages are resolved by position, matching the addPage order in initViewPager: 0 recipes, 1
     * favorites, 2 ordered.
     */
    private val recipesFragment: RecipesFragment get() = pagerAdapter!!.getFragment(0) as RecipesFragment
    private val favoritesFragment: RecipesFragment get() = pagerAdapter!!.getFragment(1) as RecipesFragment
    private val orderedFragment: RecipesFragment get() = pagerAdapter!!.getFragment(2) as RecipesFragment

    /** LOGIC **/

    private fun createFavoritesPage(): PageAdapter.Page {
        Timber.d("=====> createFavoritesPage new RecipeListFragment")

        val fragment = RecipesFragment()

        fragment.type = RecipeListType.FAVORITES
        fragment.provider = object : RecipesProvider {
            override fun onLoadMore(sender: RecipesFragment) {
                loadFavoriteRecipes()
            }

            override val items: List<Recipe>
                get() {
                    // Reading items with an empty cache starts a load as a side effect; the
                    // fetched recipes arrive later through favoritesFragment.addAll, not through
                    // this return value.
                    val source = favoritesViewModel?.loadedProducts ?: listOf()

                    if (source.isEmpty()) {
                        loadFavoriteRecipes()
                    }

                    return source
                }
        }

        return PageAdapter.Page("Favorites", fragment)
    }

    private fun createOrderedRecipesPage(): PageAdapter.Page {

        Timber.d("=====> createOrderedRecipesPage new RecipeListFragment")


        val fragment = RecipesFragment()

        fragment.type = RecipeListType.ORDERED
        fragment.provider = object : RecipesProvider {
            override fun onLoadMore(sender: RecipesFragment) {
                loadOrderedRecipes()
            }

            override val items: List<Recipe>
                get() {
                    // As on the favorites page, but backed by loadedIngredients of the ordered
                    // view model.
                    val source = orderedViewModel?.loadedIngredients ?: listOf()

                    if (source.isEmpty()) {
                        loadOrderedRecipes()
                    }

                    return source
                }
        }

        return PageAdapter.Page("Commandées", fragment)
    }

    private fun createRecipesPage(): PageAdapter.Page {
        Timber.d("=====> createRecipesPage new RecipeListFragment")

        val fragment = RecipesFragment()

        fragment.type = RecipeListType.RECIPES
        fragment.provider = object : RecipesProvider {
            override fun onLoadMore(sender: RecipesFragment) {
                loadRecipes()
            }

            override val items: List<Recipe>
                get() {
                    // Same pattern, using loadedRecipes of the main view model.
                    val source = mainViewModel?.loadedRecipes ?: listOf()

                    if (source.isEmpty()) {
                        loadRecipes()
                    }

                    return source
                }
        }

        return PageAdapter.Page("Recettes", fragment)
    }

    private fun applyInitialTab() {
        // -1 means no tab was requested. Any other value is stored in the view model, which
        // initViewPager later applies to the pager, so this must run first.
        val tabPosition = arguments?.getInt("EXTRA_TAB_BAR_ITEM", -1) ?: -1
        if(tabPosition != -1) {
            mainViewModel?.currentPage = tabPosition
        }
    }

    private fun setupBackButton() {
        binding?.logo?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initViewPager(savedInstanceState: Bundle?) {
        // A non-null saved state means the child fragment manager may already hold the page
        // fragments.
        val isFromRestoration = savedInstanceState != null

        Timber.d("=====> initViewPager isFromRestoration=${isFromRestoration}")

        pagerAdapter = PageAdapter(childFragmentManager)

        var recipesPage: PageAdapter.Page? = null
        var favoritesPage: PageAdapter.Page? = null
        var orderPage: PageAdapter.Page? = null

        if (isFromRestoration) {

            // On restoration, RecipesFragment instances already held by the child fragment
            // manager are reused by type instead of creating new ones.
            val fragmentList = childFragmentManager.fragments

            Timber.d("=====> do not recreate the fragments in the view pager fragmentList.size=${fragmentList?.size}")

            if (fragmentList != null) {
                for (fragment in fragmentList) {
                    // Fragments attached to a different activity instance are ignored.
                    if (fragment.activity !== activity) {
                        continue
                    }

                    if (fragment !is RecipesFragment) {
                        continue
                    }

                    if (fragment.type == RecipeListType.RECIPES) {
                        recipesPage = PageAdapter.Page("Recettes", fragment)
                    } else if (fragment.type == RecipeListType.FAVORITES) {
                        favoritesPage = PageAdapter.Page("Favorites", fragment)
                    } else {
                        orderPage = PageAdapter.Page("Commandées", fragment)
                    }
                }
            }
        }

        // Pages are added in a fixed order and created fresh only when no restored instance was
        // found; for example, if only the recipes fragment was restored, the favorites and ordered
        // pages are newly built.
        pagerAdapter!!.addPage(recipesPage ?: createRecipesPage())

        // The favorites and ordered tabs are added only when a member exists; otherwise the pager
        // has a single tab.
        if (MemberRepository.hasMember()) {
            pagerAdapter!!.addPage(favoritesPage ?: createFavoritesPage())
            pagerAdapter!!.addPage(orderPage ?: createOrderedRecipesPage())
        }

        // The tabs are linked before the adapter is assigned; TabLayout listens for adapter
        // changes on the linked pager, so the tabs fill in when the adapter is set on the next
        // line.
        binding?.tabs?.setupWithViewPager(binding?.pager)
        binding?.pager?.adapter = pagerAdapter

        // Falls back to the first tab when there is no view model or no page has been stored.
        binding?.pager?.currentItem = mainViewModel?.currentPage ?: 0

        // Definindo icones ===================//===================//===================//===================//===================//===================//===================//===================//===================//===================//

        val tabIcons = listOf(R.drawable.tabRecipes, R.drawable.tabFavorites, R.drawable.tabOrdered)

        // The tint state list gives selected and unselected tabs different icon colours.
        val colors = ContextCompat.getColorStateList(requireContext(), R.color.tabIconTint)
        binding?.tabs?.setTabIconTint(colors)

        // Icons are assigned by index; with a single tab, getTabAt returns null for indexes 1 and
        // 2, so those assignments are skipped.
        tabIcons.forEachIndexed { index, iconId ->
            val tabIcon = ContextCompat.getDrawable(requireContext(), iconId)
            binding?.tabs?.getTabAt(index)?.icon = tabIcon
        }

        // Definindo cores para o texto de acordo com o estado do item (selecionado ou não selecionado) ===================//===================//===================//===================//===================//===================//===================//===================//===================//===================//

        binding?.tabs?.setTabTextColors(Color.BLACK, ContextCompat.getColor(requireContext(), R.color.tabTextSelected))

        binding?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Storing the selection in the view model lets a recreated view reopen on the same
                // tab.
                mainViewModel?.currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }


        })
    }

    private fun loadFavoriteRecipes() {

        Timber.d("====> loadFavoriteRecipes isFetchingFavoriteRecipes=${isFetchingFavoriteRecipes} currentFavoriteRecipesOffset=${currentFavoriteRecipesOffset}")

        // Allows only one request in flight per list. The flag is cleared once a result has
        // finished, so until then further calls are ignored.
        if (!isFetchingFavoriteRecipes) {
            isFetchingFavoriteRecipes = true
            // Requests 15 recipes starting at the current offset; for example, after two
            // successful chunks the next request starts at 30.
            favoritesViewModel?.loadProducts(
                currentFavoriteRecipesOffset,
                15
            )?.observe(this.viewLifecycleOwner, Observer {
                if (it != null && !it.isLoading && it.isSuccess) {
                    // Appending to both the page and the cache keeps the items getter consistent
                    // with what the page shows.
                    favoritesFragment.addAll(it.data as List<Recipe>)
                    favoritesViewModel?.loadedProducts?.addAll(it.data as List<Recipe>)

                    currentFavoriteRecipesOffset += 15

                    isFetchingFavoriteRecipes = false
                }
                // The flag is also cleared after a finished failure, so a later onLoadMore can
                // retry from the same offset.
                if (it != null && !it.isLoading) isFetchingFavoriteRecipes = false
            })
        }
    }

    private fun loadOrderedRecipes() {
        Timber.d("=====> loadOrderedRecipes isFetchingOrderedRecipes=${isFetchingOrderedRecipes} currentOrderedRecipesOffset=${currentOrderedRecipesOffset}")

        if (!isFetchingOrderedRecipes) {
            isFetchingOrderedRecipes = true
            // Same single-flight paging as the favorites list, using this view model's
            // loadRecipesInRange.
            orderedViewModel?.loadRecipesInRange(
                currentOrderedRecipesOffset,
                15
            )?.observe(this.viewLifecycleOwner, Observer {
                if (it != null && !it.isLoading && it.isSuccess) {
                    orderedFragment.addAll(it.data as List<Recipe>)
                    orderedViewModel?.loadedIngredients?.addAll(it.data as List<Recipe>)

                    currentOrderedRecipesOffset += 15

                    isFetchingOrderedRecipes = false
                }
                if (it != null && !it.isLoading) isFetchingOrderedRecipes = false
            })
        }
    }

    private fun loadRecipes() {

        Timber.d("====> loadRecipes isFetchingRecipes=${isFetchingRecipes}")

        if (!isFetchingRecipes) {
            isFetchingRecipes = true
            // Same single-flight paging, using the main view model's loadRecipeSubset.
            mainViewModel?.loadRecipeSubset(currentRecipesOffset, 15)
                ?.observe(this.viewLifecycleOwner, Observer {
                    if (it != null && !it.isLoading && it.isSuccess) {
                        recipesFragment.addAll(it.data as List<Recipe>)
                        mainViewModel?.loadedRecipes?.addAll(it.data as List<Recipe>)

                        currentRecipesOffset += 15

                        isFetchingRecipes = false
                    }
                    if (it != null && !it.isLoading) isFetchingRecipes = false
                })
        }
    }

    /** LIFECYCLE **/

    override fun onBackPressed() {
        // The category cache is cleared before the back navigation runs.
        CategoryRepository.clearCache()
        super.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TabbedPagerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Caches, offsets and flags are reset before the pager is built, because the page
        // providers read these caches and the first load must start at offset zero.
        favoritesViewModel?.loadedProducts?.clear()
        mainViewModel?.loadedRecipes?.clear()
        orderedViewModel?.loadedIngredients?.clear()
        currentRecipesOffset = 0
        currentFavoriteRecipesOffset = 0
        currentOrderedRecipesOffset = 0
        isFetchingRecipes = false
        isFetchingFavoriteRecipes = false
        isFetchingOrderedRecipes = false

        applyInitialTab()
        setupBackButton()
        initViewPager(savedInstanceState)
    }

    override fun setupToolbar() {
        // Uses the back-arrow toolbar mode with an empty title.
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)

        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
    }
}
