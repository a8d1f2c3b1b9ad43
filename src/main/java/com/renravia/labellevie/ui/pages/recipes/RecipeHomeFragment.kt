/*
 * Shows a two-column staggered grid of recipes taken from the host MainActivity's recipe view
 * model. When the view is created, it reads the root-level flag from the arguments, builds an
 * empty adapter, then observes a load of 10 recipes and appends them once a finished, successful
 * result arrives. Tapping a recipe navigates to its detail screen, and tapping the included
 * content view goes back. The other lifecycle callbacks mostly log, except onCreate, which ends
 * the session on a BaseActivity host and clears its title.
 */
package com.renravia.labellevie.ui.pages.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import category.CategoryType
import app.databinding.ListContentBinding
import app.recipe.ui.RecipeAdapter
import app.recipe.ui.RecipeListViewModel
import app.recycler.SpacingItemDecoration2
import app.util2.NavExtensions.navigateToDirections
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.domain.entities.recipe.RecipeCategoryListItem
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment2
import timber.log.Timber

class RecipeHomeFragment : BaseFragment2<ListContentBinding>(), RecipeAdapter.OnRecipeClickListener
{
	private var isLevelRoot = true

	private var currentRecipeCategoryItem: RecipeCategoryListItem? = null

	private lateinit var recipeAdapter: RecipeAdapter

	private val parentCategoryType: Int get() {
		// Read from the arguments on every access; falls back to the UNKNOWN ordinal when there
		// are no arguments or the key is absent.
		return arguments?.getInt("EXTRA_PARENT_RECIPE_CATEGORY_TYPE", CategoryType.UNKNOWN.ordinal) ?: CategoryType.UNKNOWN.ordinal
	}

	private val mainViewModel: RecipeListViewModel? get() {
		// The host is cast to MainActivity without a check, so this getter throws if the fragment
		// is hosted elsewhere or detached.
		return (activity as MainActivity).recipeListViewModel
	}

	/** LOGIC **/

	private fun initLayout() {
		if(!isLevelRoot) {
			Timber.d("======> initLayout currentRecipeCategoryItem?.getCategoryName() = ${currentRecipeCategoryItem?.categoryName}")
		}

		binding?.contentInclude?.root?.setOnClickListener { onBackPressed() }

		setupRecipeList()
	}

	private fun setupRecipeList() {
		// The adapter starts empty and is filled only by observeHomeRecipes, which relies on this
		// lateinit field already being set.
		recipeAdapter = RecipeAdapter(this, ArrayList())
		binding?.recycler?.adapter = recipeAdapter

		binding?.recycler?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
		binding?.recycler?.addItemDecoration(SpacingItemDecoration2(8))
	}

	/** DATASETS **/

	private fun observeHomeRecipes() {
		// Observed with viewLifecycleOwner, so the observer is dropped when the view is destroyed
		// and registered again on the next onViewCreated.
		mainViewModel?.loadRecipes(10)?.observe(viewLifecycleOwner, Observer {
			if (it != null) {
				Timber.d("======> homeRecipesLiveData.observe EVENT")
				Timber.d("=======> homeRecipesLiveData.observe op loading = ${it.isLoading}")
				Timber.d("=======> homeRecipesLiveData.observe op success = ${it.isSuccess}")
				Timber.d("=======> homeRecipesLiveData.observe op size = ${(it.data as List<Recipe>).size}")

				// Loading and failed states are only logged; only a finished, successful result
				// reaches the adapter.
				if (!it.isLoading && it.isSuccess) {
					recipeAdapter.addItems(it.data as List<Recipe>)
				}
			}
		})
	}

	/** DELEGATES **/

	override fun onClickRecipe(recipe: Recipe) {
		// Only the recipe id is passed to the detail destination.
		navigateToDirections(this, RecipeDetailDirections.create(recipe.id))
	}

	/** LIFECYCLE **/

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		Timber.d("======> RecipeHomeFragment onCreate ${this.hashCode()}")

		(activity as? BaseActivity)?.let {
			// Skipped when the host is not a BaseActivity.
			it.onSessionEnd()
			it.setActionBarTitle("")
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = ListContentBinding.inflate(inflater, container,  false)
		return binding!!.root
	}

	override fun onDestroy() {
		super.onDestroy()

		Timber.d("======> RecipeHomeFragment onDestroy ${this.hashCode()}")
	}

	override fun onDestroyView() {
		super.onDestroyView()

		Timber.d("======> RecipeHomeFragment onDestroyView ${this.hashCode()}")
	}

	override fun onResume() {
		super.onResume()

		Timber.d("======> RecipeHomeFragment onResume ${this.hashCode()}")
		Timber.d("======> RecipeHomeFragment isLevelRoot ${arguments?.getBoolean("EXTRA_RECIPE_HOME_IS_LEVEL_ROOT", true)}")
		Timber.d("======> RecipeHomeFragment getParentCategoryType ${parentCategoryType}")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Defaults to true when the argument is missing.
		isLevelRoot = arguments?.getBoolean("EXTRA_RECIPE_HOME_IS_LEVEL_ROOT", true) ?: true

		Timber.d("======> RecipeHomeFragment onViewCreated isLevelRoot ${isLevelRoot}")
		Timber.d("======> RecipeHomeFragment onViewCreated getParentCategoryType ${parentCategoryType}")

		// initLayout must run first so recipeAdapter is initialised before any observer callback
		// uses it.
		initLayout()
		observeHomeRecipes()
	}
}
