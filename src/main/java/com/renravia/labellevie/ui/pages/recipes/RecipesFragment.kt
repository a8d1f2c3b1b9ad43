/*
 * Shows recipes from a RecipesProvider in a two-column staggered grid with endless scrolling.
 * After the view is created, initRecipes seeds the adapter with the provider's current items, or
 * an empty list if no provider is set. It also registers a scroll listener that asks the provider
 * for more, and the provider pushes each new page back through addAll. Tapping a recipe navigates
 * to its detail screen.
 */
package com.renravia.labellevie.ui.pages.recipes

import app.recipe.ui.RecipeAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.fragments.BaseFragment2
import app.databinding.RecyclerBinding
import app.util2.navigateToDirections
import app.recycler.EndlessScrollListener
import app.recycler.SpacingItemDecoration2
import timber.log.Timber

class RecipesFragment : BaseFragment2<RecyclerBinding>(), RecipeAdapter.OnRecipeClickListener {

    private lateinit var recipeAdapter: RecipeAdapter
    private lateinit var endlessRecyclerViewScrollListener: EndlessScrollListener

    var type = RecipeListFragment.RecipeListType.RECIPES

    private lateinit var _provider: RecipeListFragment.RecipesProvider

    /**
     * Public face of _provider. Reading it before any assignment throws, which is why initRecipes
     * checks _provider itself first.
     */
    var provider: RecipeListFragment.RecipesProvider
        get() = _provider
        set(value) {
            _provider = value
        }

    private fun initRecipes() {
        Log.d("RecipesFragment", "====> initRecipes")
        // toMutableList copies the items, so the adapter's later additions don't alter the
        // provider's list.
        val recipes = if (::_provider.isInitialized) provider.items.toMutableList() else ArrayList()
        recipeAdapter = RecipeAdapter(this, recipes, true)
        binding?.itemList?.adapter = recipeAdapter

        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding?.itemList?.layoutManager = staggeredGridLayoutManager
        binding?.itemList?.addItemDecoration(SpacingItemDecoration2(8))

        // Asks the provider for the next page when the list is scrolled near its end
        endlessRecyclerViewScrollListener = object : EndlessScrollListener(staggeredGridLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                Timber.d("=====> ::offsetInfo onLoadMore pagination onLoadMore page = $page totalItemsCount = $totalItemsCount")

                // A provider must already be assigned by the time the list nears its end, because
                // this reads the lateinit field.
                provider.onLoadMore(this@RecipesFragment)
            }
        }
        binding?.itemList?.addOnScrollListener(endlessRecyclerViewScrollListener)
    }

    fun addAll(recipes: List<Recipe>) {
        // Pages that arrive before onViewCreated has built the adapter are dropped.
        if (::recipeAdapter.isInitialized) {
            recipeAdapter.addItems(recipes)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RecyclerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        Timber.d("======> isAdded=${isAdded} isResumed=${isResumed} hashcode=${hashCode()}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecipes()
    }

    override fun onClickRecipe(recipe: Recipe) {
        // Only the recipe's id travels to the detail screen.
        val destination = RecipeClickDirections.create(recipeId = recipe.id)
        navigateToDirections(destination)
    }
}
