/*
 * Exposes recipe lists to the UI as LiveData built from RecipeRepository flows and RecipeService
 * calls, paging in steps of 15. fetchNextPage asks the repository for more recipes based on how
 * many pages recipePages already holds. hasMorePageRecipes reads latestRecipePage to decide
 * whether another fetch is worthwhile. Each load method returns a new LiveData and replaces a
 * limit of zero or less with 15.
 */
package app.recipe.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.services.RecipeService
import com.renravia.labellevie.data.repositories.RecipeRepository
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.recipe.Recipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class RecipeListViewModel() : ViewModel() {

    val recipePages = RecipeRepository.allRecipesFlow.asLiveData()
    val latestRecipePage = RecipeRepository.fetchedRecipesFlow.asLiveData()
    val loadedRecipes: MutableList<Recipe> = ArrayList()
    val loadedProducts: MutableList<Recipe> = ArrayList()
    val loadedIngredients: MutableList<Recipe> = ArrayList()

    var currentPage = 0

    fun fetchNextPage() {
        Timber.d("====> fetchNextPageRecipes")
        // The arguments follow the page count: with no pages yet the call is fetchAllRecipes(0,
        // 15), and with 2 pages it is fetchAllRecipes(2, 30). The collect runs in viewModelScope,
        // so it is cancelled when the ViewModel is cleared.
        val pageLoadedSize = recipePages.value?.size ?: 0
        val offset =
            if (pageLoadedSize > 0) pageLoadedSize * 15 else 15
        viewModelScope.launch {
            RecipeRepository.fetchAllRecipes(pageLoadedSize, offset).collect {
                if (it.isComplete) {
                    Timber.d("=====> fetchNextPageRecipes isComplete")
                }
            }
        }
    }

    /**
     * Before any page has arrived the answer is true. After that, a latest page of exactly 15
     * recipes gives true, and any other size, such as 9, gives false.
     */
    fun hasMorePageRecipes(): Boolean {
        Timber.d("====> hasMorePageRecipes")
        // a full page of 15 means more recipes may follow
        return latestRecipePage.value == null || latestRecipePage.value!!.size == 15
    }

    fun loadRecipes(limit: Int): LiveData<OperationResult<List<Recipe>>> {
        // Unlike the other loaders, this one always starts at offset 0. It converts with
        // asLiveData() on its default context rather than Dispatchers.IO.
        return RecipeService(RecipeRepository).getAllRecipes(
            0,
            if (limit <= 0) 15 else limit
        )
            .asLiveData()
    }

    fun loadRecipesInRange(offset: Int, limit: Int): LiveData<OperationResult<List<Recipe>>> {
        return RecipeService(RecipeRepository).getAllRecipesPurchasedByMe(
            offset,
            if (limit <= 0) 15 else limit
        )
            .asLiveData(Dispatchers.IO)
    }

    fun loadProducts(offset: Int, limit: Int): LiveData<OperationResult<List<Recipe>>> {
        return RecipeService(RecipeRepository).getFavoriteRecipes(
            offset,
            if (limit <= 0) 15 else limit
        )
            .asLiveData(Dispatchers.IO)
    }

    fun loadRecipeSubset(offset: Int, limit: Int): LiveData<OperationResult<List<Recipe>>> {
        return RecipeService(RecipeRepository).getAllRecipes(
            offset,
            if (limit <= 0) 15 else limit
        )
            .asLiveData(Dispatchers.IO)
    }
}
