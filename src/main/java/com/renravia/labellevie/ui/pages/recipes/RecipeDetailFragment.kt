/*
 * Shows one recipe, loaded by the recipeId from the navigation arguments, with a muted-control
 * video, an ingredient grid and list, a leftover-quantities summary, and instructions for a chosen
 * number of persons, plus cart and favorite actions. Control starts in onViewCreated, which builds
 * the adapters and then subscribes to the recipe LiveData. Only a successful load reaches
 * displayRecipe, which fills the views and wires the listeners; those listeners keep mutating that
 * same Recipe instance through updatePersons and addRecipeToCart. showLoading, hideLoading and
 * showError switch between the states, and the video player follows the fragment's pause, resume
 * and view destruction.
 */
package com.renravia.labellevie.ui.pages.recipes

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.recipedetail.RecipeDetailFragmentArgs
import app.cart.CartViewModel
import category.CategoryType
import com.renravia.labellevie.AppState
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.recipe.Ingredient
import com.renravia.labellevie.domain.entities.recipe.IngredientProduct
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment2
import app.databinding.VideoDetailBinding
import app.recipe.ui.IngredientAdapter
import app.recipe.ui.IngredientAdapter2
import app.recipe.ui.InstructionAdapter
import app.recipe.ui.RecipeActions
import timber.log.Timber
import alert.dialog.ToolbarMode
import tracking2.AnalyticsTracker
import tracking2.NavigationTarget
import app.util2.NavExtensions.navigateToDirections
import app.util2.slugify
import video.api.player.views.ApiVideoExoPlayerView
import videomodels.EventType2
import videomodels.VideoRequest
import videoplayer.VideoPlayer
import videoplayer.VideoPlayerFactory
import java.text.DecimalFormat

/**
 * Acts as the IngredientAdapter listener; only the quantity callback changes anything, by
 * refreshing the leftover summary.
 */
class RecipeDetailFragment : BaseFragment2<VideoDetailBinding>(), IngredientAdapter.IngredientListener {
    private val recipeDetailViewModel by viewModels<RecipeActions>()
    /**
     * Only its recipeId is read, in observeViewModels, to load the recipe.
     */
    private val categoryViewModel by navArgs<RecipeDetailFragmentArgs>()

    /**
     * Sixteen choices, 1 through 16, that back nbPersonsAdapter.
     */
    private val personsOptions = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16)

    private lateinit var nbPersonsAdapter : ArrayAdapter<Int>
    private lateinit var ingredientsAdapter : IngredientAdapter
    private lateinit var recipeIngredientsAdapter : IngredientAdapter2
    private lateinit var instructionsAdapter : InstructionAdapter

    /**
     * Assigned in observeViewModels from the activity-scoped ViewModelProvider, so it is the cart
     * instance shared with the hosting activity; it must be set before cartError is observed or
     * addRecipeToCart runs.
     */
    private lateinit var cartViewModel: CartViewModel

    /**
     * Stays null until setupVideo runs after a successful load, which is why the lifecycle
     * callbacks use safe calls.
     */
    private var videoPlayer : VideoPlayer? = null

    /**
     * The icon is visible only when a member is stored, and its image follows recipe.isFavorite as
     * the instance holds it at call time.
     */
    private fun updateFavoriteButton(recipe: Recipe) {
        val authenticated = MemberRepository.hasMember()
        binding?.topEndIcon?.visibility = if(authenticated) View.VISIBLE else View.GONE
        if(recipe.isFavorite) {
            binding?.topEndIcon?.setImageResource(R.drawable.ic_favorite_red)
        }
        else {
            binding?.topEndIcon?.setImageResource(R.drawable.ic_favorite_gray)
        }
    }

    /**
     * Matches an instruction set only when its persons value equals nbPersons exactly; for
     * example, with sets for 2 and 4 persons and nbPersons 3, the default instructions are used,
     * and if those are empty the actions layout is hidden.
     */
    private fun updateInstructions(recipe: Recipe, nbPersons : Int) {
        Timber.d("======> updateInstructionForPersons persons=$nbPersons instructionPerPersons.size=${recipe.instructionsPerPersons.size}")
        val instructionsPerPersons = recipe.instructionsPerPersons.find {
            it.persons == nbPersons
        }
        if(instructionsPerPersons != null) {
            Timber.d("======> updateInstructionForPersons FOUND")
            instructionsAdapter.clear()
            instructionsAdapter.addItems(instructionsPerPersons.instructions)
            binding?.actionsLayout?.visibility = View.VISIBLE
        }
        else {
            if(recipe.instructions.isNotEmpty()) {
                instructionsAdapter.clear()
                instructionsAdapter.addItems(recipe.instructions)
                binding?.actionsLayout?.visibility = View.VISIBLE
            }
            else binding?.actionsLayout?.visibility = View.GONE
        }
    }

    /**
     * Applies Recipe.updatePersons, computes the price on its result, then rebuilds the ingredient
     * list, the leftover summary, the persons label and the instructions from the recipe, so they
     * show whatever the recipe holds after the update.
     */
    private fun updatePersons(recipe: Recipe, nbPersons : Int) {
        Timber.d("======> updatePersons nbPersons=$nbPersons")
        recipe.updatePersons(nbPersons).computeRecipePrice()

        // The list adapter's items are cleared and refilled, while the grid adapter is only told
        // to redraw its current data.
        ingredientsAdapter.items.clear()
        ingredientsAdapter.addItems(recipe.ingredients)
        recipeIngredientsAdapter.notifyDataSetChanged()

        displayRemainingProducts(recipe.ingredients)

        // authorText is the view that shows the current persons count.
        binding?.authorText?.text = "${recipe.persons}"

        updateInstructions(recipe, nbPersons)
    }

    /**
     * Members only; anyone else gets a toast and nothing is sent.
     */
    private fun addRecipeToCart(recipe: Recipe) {
        val authenticated = MemberRepository.hasMember()
        if(!authenticated) {
            Toast.makeText(activity?.applicationContext, "Pour ajouter une recette à votre panier, vous devez d'abord vous connecter à votre compte.", Toast.LENGTH_SHORT).show()
            return
        }
        (recipe.ingredients as MutableList).clear()
        (recipe.ingredients as MutableList).addAll(ingredientsAdapter.items)
        // Just before this call the recipe's ingredients are replaced by the list adapter's items,
        // so the cart receives the products and quantities as the user left them. The cast throws
        // if the list is not mutable. Each emission is either a loading state or a final result.
        getRecipeDetailViewModel().addRecipeToCart(cartViewModel, recipe).observe(viewLifecycleOwner) { it?.let { operationResult ->
            Timber.d("======> EVENT addRecipeToCart isSuccess = ${operationResult.isSuccess} isLoading = ${operationResult.isLoading}")
            if(operationResult.isLoading) showLoading()
            else {
                hideLoading()
                // On success the hosting MainActivity, if it is one, refreshes its visible cart
                // info; on failure the content is hidden through showError.
                if(operationResult.isSuccess) {
                    Timber.d("======> FINISHED, ALL Recipe added to cart")
                    Toast.makeText(activity?.applicationContext, "Tous les produits ont bien été ajoutés au panier", Toast.LENGTH_SHORT).show()
                    val activity = activity as? MainActivity
                    activity?.updateVisibleCartInfo()
                } else showError()
            }
        }}
    }

    /**
     * The time label sums preparation and baking, so 15 and 30 give "45MIN". The video and
     * listeners are set up before the ingredients are loaded.
     */
    private fun displayRecipe(recipe: Recipe) {
        Timber.d("======> displayRecipe recipe=$recipe")
        binding?.descriptionText?.text = recipe.name
        binding?.controlsLayout?.visibility = View.VISIBLE
        binding?.viewCountText?.text = "${recipe.preparationTime + recipe.bakingTime}MIN"
        binding?.durationText?.text = getDifficultyLabel(recipe.difficulty)

        setupVideo(recipe)

        // The price is written here, before updatePersons below recomputes it.
        binding?.dateText?.text = recipe.formatPrice()

        initListeners(recipe)

        // The grid adapter receives the ingredients only here; persons changes later only redraw
        // it.
        recipeIngredientsAdapter.addIngredients(recipe.ingredients)
        ingredientsAdapter.addItems(recipe.ingredients)

        if(recipe.description.isNotEmpty()) {
            binding?.titleText?.visibility = View.VISIBLE
            binding?.titleText?.text = recipe.description
        }
        else binding?.titleText?.visibility = View.GONE

        displayRemainingProducts(recipe.ingredients)

        updateFavoriteButton(recipe)

        // Starts from the recipe's original persons count, which also refreshes the instructions
        // and leftovers.
        updatePersons(recipe, recipe.personsOriginal)
        updateInstructions(recipe, recipe.personsOriginal)
    }

    /**
     * Builds one line per selected product with a positive leftover. DecimalFormat "#.##" keeps at
     * most two decimals and drops trailing zeros, so 1.256 becomes "1.26" and 2.0 becomes "2"; the
     * decimal separator follows the default locale. A line therefore reads like "  - 0.5 kg
     * Farine".
     */
    private fun displayRemainingProducts(ingredients : List<Ingredient>) {
        // Made visible first and hidden again below when no product has a leftover.
        binding?.statusText?.visibility = View.VISIBLE

        var remainingStr = "Après avoir cuisiné il vous restera :"
        var nb = 0
        ingredients.forEach { ingredient ->
            val ingredientProduct = ingredient.selectedProduct
            if(ingredientProduct != null) {
                if(ingredientProduct.quantityRemain > 0) {
                    nb++
                    remainingStr += "\n  - " + DecimalFormat("#.##").format(ingredientProduct.quantityRemain) + " " + ingredientProduct.quantityRemainUnit + " "  + (ingredientProduct.product?.name ?: "")
                }
            }
        }
        binding?.statusText?.text = remainingStr
        // With no leftovers, both the footer and the summary are hidden.
        if(nb == 0) {
            binding?.footerText?.visibility = View.GONE
            binding?.statusText?.visibility = View.GONE
        }
    }

    @JvmName("categoryViewModelArgs")
    private fun getCategoryViewModel(): RecipeDetailFragmentArgs {
        return categoryViewModel
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so -1 appears only when there are no arguments at
     * all.
     */
    fun getCategoryId() : Int = arguments?.getInt("EXTRA_RECIPE_CATEGORY_ID") ?: -1
    /**
     * getString returns null for a missing key, which becomes an empty string here.
     */
    private fun getCategoryName() : String = arguments?.getString("EXTRA_RECIPE_CATEGORY_NAME") ?: ""

    /**
     * Only the codes 0, 10 and 20 have labels; any other value yields an empty label.
     */
    private fun getDifficultyLabel(difficulty : Int) : String {
        return when (difficulty) {
            0 -> "TRÈS FACILE"
            10 -> "FACILE"
            20 -> "ÉLABORÉ"
            else -> ""
        }
    }
    /**
     * getBoolean defaults to false for a missing key, so true comes back only when the arguments
     * are null.
     */
    private fun isLevelRoot() : Boolean = arguments?.getBoolean("EXTRA_RECIPE_HOME_IS_LEVEL_ROOT") ?: true
    private fun getParentCategoryType(): Int = arguments?.getInt("EXTRA_PARENT_RECIPE_CATEGORY_TYPE") ?: CategoryType.UNKNOWN.ordinal
    @JvmName("recipeDetailViewModelValue")
    private fun getRecipeDetailViewModel() : RecipeActions = recipeDetailViewModel

    /**
     * The share button copies the like button's enabled state; both run addRecipeToCart.
     */
    private fun hideLoading() {
        Timber.d("======> hideLoading")
        binding?.loadingBar?.visibility = View.GONE
        binding?.scrollContainer?.visibility = View.VISIBLE
        binding?.likeButton?.isEnabled = true
        binding?.shareButton?.isEnabled = binding?.likeButton?.isEnabled ?: false
    }

    /**
     * Creates every lateinit adapter that displayRecipe and the listeners use, so it has to run
     * before any recipe result is delivered. The ingredient grid uses four columns.
     */
    private fun setupRecyclerViews() {
        hideLoading()

        recipeIngredientsAdapter = IngredientAdapter2(arrayListOf())
        binding?.chaptersList?.adapter = recipeIngredientsAdapter
        binding?.chaptersList?.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)

        ingredientsAdapter = IngredientAdapter(this, arrayListOf())
        binding?.commentsList?.adapter = ingredientsAdapter
        binding?.commentsList?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        nbPersonsAdapter = ArrayAdapter<Int>(activity!!, android.R.layout.simple_spinner_item, personsOptions)
        nbPersonsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        instructionsAdapter = InstructionAdapter(arrayListOf())
        binding?.relatedList?.adapter = instructionsAdapter
        binding?.relatedList?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Every listener captures the same recipe, so each minus or plus tap builds on the count left
     * by the previous one. Minus stops at 1: from 1 it does nothing, from 3 it goes to 2. Plus has
     * no upper limit.
     */
    private fun initListeners(recipe : Recipe) {
        Timber.d("======> initListeners")
        binding?.coverImage?.setOnClickListener {
            if(recipe.persons > 1) {
                updatePersons(recipe, recipe.persons - 1)
            }
        }
        binding?.playIcon?.setOnClickListener {
            updatePersons(recipe, recipe.persons + 1)
        }
        binding?.authorText?.text = "${recipe.personsOriginal}"

        binding?.likeButton?.setOnClickListener {
            addRecipeToCart(recipe)
        }
        binding?.shareButton?.setOnClickListener {
            addRecipeToCart(recipe)
        }
        binding?.topRightIcon?.setOnClickListener {
            getRecipeDetailViewModel().showRecipe(requireContext(), recipe)
        }
        binding?.topLeftIcon?.setOnClickListener {
            onBackPressed()
        }
        binding?.topEndIcon?.setOnClickListener {
            toggleFavorite(recipe)
        }
    }

    /**
     * cartViewModel is assigned only when the activity is a BaseActivity. getContentIfNotHandled
     * hands an error over only once, so observing again does not show the same dialog twice.
     */
    private fun observeViewModels() {
        activity?.let { activity ->
            if(activity is BaseActivity) {
                cartViewModel = ViewModelProvider(activity).get(CartViewModel::class)
            }
        }

        cartViewModel.cartError.observe(viewLifecycleOwner) { event ->
            Timber.d("=====> EVENT cartErrorEvent recipe")
            event.getContentIfNotHandled()?.let { error ->
                Timber.d("=====> cartErrorEvent error = $error")
                AppDialogs.showErrorDialog(this@RecipeDetailFragment.requireContext(), getString(R.string.error), error.error)
            }
        }

        // The recipe is requested each time the view is created, and the result is handled as
        // loading, success or failure.
        getRecipeDetailViewModel().findRecipeProducts(this, getCategoryViewModel().recipeId).observe(viewLifecycleOwner) { it?.let { operationResult ->
            Timber.d("======> findRecipeProductsLiveData.observe EVENT")
            Timber.d("=======> findRecipeProductsLiveData.observe op loading = ${operationResult.isLoading}")
            Timber.d("=======> findRecipeProductsLiveData.observe op success = ${operationResult.isSuccess}")
            if(operationResult.isLoading) {
                this@RecipeDetailFragment.showLoading()
            }
            else {
                hideLoading()
                if(operationResult.isSuccess) {

                    // Page path reported to tracking, depends on the stored recipe list
                    var link : String = "/recettes"
                    // For example, a blank value gives "/recettes", "12" with a recipe named
                    // "Tarte Fine" gives "/recettes/listes/12/" followed by the slug of that name,
                    // and any other value v gives "/recettes/v".
                    val finalPath = AppState.storedToken
                    if(finalPath.isNotBlank()) {
                        link = if(TextUtils.isDigitsOnly(finalPath))"/recettes/listes/$finalPath/${(operationResult.data as Recipe).name.slugify()}" else "/recettes/$finalPath"
                    }

                    AnalyticsTracker.saveCurrentPathForAnalytics(NavigationTarget.CART, this@RecipeDetailFragment.activity as Context, null, link)
                    this@RecipeDetailFragment.displayRecipe(operationResult.data as Recipe)
                }
                else {
                   this@RecipeDetailFragment.showError()
                }
            }
        }}
    }

    /**
     * Plays the short video when the recipe has one and otherwise the apiVideo one. The bottom bar
     * always opens the apiVideo id, together with the recipe's id, favorite state and name.
     */
    private fun setupVideo(recipe : Recipe) {
        val videoProvider = recipe.shortVideoProvider ?: recipe.apiVideo()

        binding?.bottomBar?.visibility = View.VISIBLE
        binding?.bottomBar?.setOnClickListener {
            navigateToDirections(this, RecipeVideoActions.create(recipe.apiVideo().videoId, recipe.id, recipe.isFavorite, recipe.name))
        }

        // The player is created only when the binding exists, starts with autoPlay, and only logs
        // its ready and error events.
        videoPlayer = binding?.playerView?.let { playerView ->
            VideoPlayerFactory.create(
                context = requireContext(),
                videoRequest = VideoRequest(videoProvider.videoId, eventType = EventType2.VOD),
                autoPlay = true,
                listener = object : VideoPlayer.Listener {
                    override fun onPlayerReady() {
                        Log.i("RecipeDetails", "Player is ready")
                    }
                    override fun onError(error: Exception) {
                        Log.e("RecipeDetails", "An error happened", error)
                    }
                },
                playerView = playerView
            )
        }

        // Zoom fit, with subtitles and controls hidden.
        binding?.playerView?.viewFit = ApiVideoExoPlayerView.ViewFit.Zoom
        binding?.playerView?.showSubtitles = false
        binding?.playerView?.showControls = false
        videoPlayer!!.play()
    }

    /**
     * Hides the content and disables both cart buttons without touching the loading bar, so
     * callers run hideLoading first.
     */
    private fun showError() {
        Timber.d("======> showErrorLoadingData")
        binding?.scrollContainer?.visibility = View.GONE
        binding?.likeButton?.isEnabled = false
        binding?.shareButton?.isEnabled = binding?.likeButton?.isEnabled ?: false
        context?.let { Toast.makeText(it.applicationContext, getString(R.string.failsUploadingWeb), Toast.LENGTH_SHORT).show() }
    }

    /**
     * Hides the content and disables both cart buttons while a request is pending.
     */
    private fun showLoading() {
        Timber.d("======> showLoading")
        binding?.loadingBar?.visibility = View.VISIBLE
        binding?.scrollContainer?.visibility = View.GONE
        binding?.likeButton?.isEnabled = false
        binding?.shareButton?.isEnabled = binding?.likeButton?.isEnabled ?: false
    }

    /**
     * The icon is disabled while the request is loading, which blocks repeated taps. On success
     * the icon is redrawn from recipe.isFavorite.
     */
    private fun toggleFavorite(recipe : Recipe) {
        getRecipeDetailViewModel().toggleFavorite(this, recipe).observe(viewLifecycleOwner) { it?.let { operationResult ->
            binding?.topEndIcon?.isEnabled = !operationResult.isLoading
            if(!operationResult.isLoading) {
                if(operationResult.isSuccess) {
                    this@RecipeDetailFragment.updateFavoriteButton(recipe)
                }
                else this@RecipeDetailFragment.showError()
            }
        }}
    }

    /**
     * Shows the toolbar again before the default back handling runs.
     */
    @Override
    override fun onBackPressed() {
        (activity as? BaseActivity)?.showToolbar()
        super.onBackPressed()
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("======> onCreateView")
        _binding = VideoDetailBinding.inflate(inflater, container, false)
        // Non-null here because _binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("======> RecipeDetailFragment onDestroy ${hashCode()}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("======> RecipeDetailFragment onDestroyView ${hashCode()}")
        // The player is released with the view because its playerView belongs to that view.
        videoPlayer?.release()
    }

    override fun onIngredientProductSelected(
        ingredient: Ingredient,
        selectedIngredientProduct: IngredientProduct
    ) {
        // A product selection is only logged; the leftover summary changes only through quantity
        // callbacks.
        Timber.d("======> onIngredientProductSelected ingredient = ${ingredient.name} selectedIngredientProduct = ${selectedIngredientProduct.product?.name}")

    }

    override fun onIngredientQuantityChanged(ingredientChanged: IngredientProduct) {
        // Recomputes the leftovers from the adapter's items, which hold the user's edits, rather
        // than from the recipe.
        displayRemainingProducts(ingredientsAdapter.items)
    }

    override fun onPause() {
        super.onPause()
        // Pauses only a player that is currently playing.
        videoPlayer?.let {
            if(it.isPlaying()) {
                it.pause()
            }
        }
    }

    @Override
    override fun onResume() {
        super.onResume()
        Timber.d("======> RecipeDetailFragment onResume ${hashCode()}")
        Timber.d("======> RecipeDetailFragment getCategoryId ${getCategoryId()}")
        Timber.d("======> RecipeDetailFragment getCategoryName ${getCategoryName()}")
        Timber.d("======> RecipeDetailFragment getParentCategoryType ${getParentCategoryType()}")
        Timber.d("======> RecipeDetailFragment getIsLevelRoot ${isLevelRoot()}")
        // Each resume scrolls back to the top, restarts playback if it stopped, shows the toolbar
        // and reports a session start to the activity.
        binding?.scrollContainer?.scrollTo(0, 0)
        videoPlayer?.let {
            if(!it.isPlaying()) {
                it.play()
            }
        }
        (activity as? BaseActivity)?.showToolbar()
        (activity as? BaseActivity)?.onSessionStart()
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("======> onViewCreated")
        // The order matters: the adapters must exist before observing, because a result can arrive
        // immediately and displayRecipe writes into them.
        setupRecyclerViews()
        observeViewModels()
    }

    @Override
    override fun setupToolbar() {
        // Back-arrow toolbar with an empty title.
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        val actionBar: ActionBar? = requireAppCompatActivity().supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setTitle("")
    }
}
