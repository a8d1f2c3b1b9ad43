/*
 * Runs recipe operations for the UI and reports each one as a LiveData of OperationResult that
 * starts in a loading state. Adding to the cart goes through CartViewModel success and error
 * callbacks. Loading a recipe and toggling its favourite state turn a RecipeService flow into
 * LiveData on the IO dispatcher and observe it with the caller's LifecycleOwner, which stops
 * delivery once that owner is destroyed. Results are written with setValue, so the callbacks and
 * observers must run on the main thread.
 */
package app.recipe.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.cart.CartViewModel
import app.services.RecipeService
import com.renravia.labellevie.data.models.request.RecipeProduct
import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.data.repositories.RecipeRepository
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.domain.entities.recipe.emptyRecipe
import com.renravia.labellevie.ui.AppDialogs
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

class RecipeActions : ViewModel() {

    /**
     * The returned LiveData first holds a loading result that wraps the same recipe. Once the cart
     * callback fires, it then holds one success or failure result.
     */
    fun addRecipeToCart(cartViewModel: CartViewModel, recipe: Recipe): LiveData<OperationResult<Recipe>> {
        Timber.d("======> addRecipeToCart nbPerson = " + recipe.persons + " ingredients size = " + recipe.ingredients.size)
        val resultLiveData = MutableLiveData<OperationResult<Recipe>>()
        resultLiveData.value = OperationResult<Recipe>(recipe).apply {
            isLoading = true
        }
        cartViewModel.addRecipeToCart(
            recipe,
            {
                Timber.d("======> addRecipeToCart onSuccess")
                resultLiveData.value = OperationResult<Recipe>(recipe).apply {
                    isLoading = false
                    isSuccess = true
                }
                // Each ingredient becomes a RecipeProduct built from its selected product's id and
                // quantity, with 0 for either when no product is selected. For example, an
                // ingredient with no selection yields RecipeProduct(0, 0). The service call is
                // made only after the success result has been published.
                val list = ArrayList<RecipeProduct>(recipe.ingredients.size)
                recipe.ingredients.forEach {
                    list.add(RecipeProduct(it.selectedProduct?.id ?: 0, it.selectedProduct?.quantity ?: 0))
                }
                val body = RecipeProductsBody(list)
                RecipeService(RecipeRepository).findRecipeByProducts(recipe.id, body)
            },
            {
                Timber.d("======> addRecipeToCart onError")
                resultLiveData.value = OperationResult<Recipe>(recipe).apply {
                    isLoading = false
                    isSuccess = false
                }
            }
        )
        return resultLiveData
    }

    fun findRecipeProducts(owner : LifecycleOwner, id : Int): LiveData<OperationResult<Recipe>> {
        Timber.d("======> findRecipeProducts id = $id")
        val result = MutableLiveData<OperationResult<Recipe>>()
        result.value = OperationResult(emptyRecipe()).apply {
            isLoading = true
        }
        // Each result the flow emits is forwarded to the returned LiveData by postResult. A null
        // emission leaves the current value, starting with the loading result, in place.
        val liveData = RecipeService(RecipeRepository).findRecipe(id).asLiveData(Dispatchers.IO)
        liveData.observe(owner) {
            postResult(result, it)
        }
        return result
    }

    fun showRecipe(context: Context, recipe: Recipe) {
        AppDialogs.shareRecipe(context, recipe)
    }

    fun toggleFavorite(owner: LifecycleOwner, recipe: Recipe): LiveData<OperationResult<Recipe>> {
        val result = MutableLiveData<OperationResult<Recipe>>().apply {
            value = OperationResult(emptyRecipe()).apply { this.isLoading = true }
        }
        val liveData = RecipeService(RecipeRepository).getRecipeDetails(recipe.id).asLiveData(Dispatchers.IO)
        liveData.observe(owner) {
            toggleFavoriteResult(recipe, result, it)
        }
        return result
    }

    private fun postResult(result: MutableLiveData<OperationResult<Recipe>>, it: OperationResult<Recipe>?) {
        it?.let {
            result.value = it
        }
    }

    /**
     * The local recipe's favourite flag is flipped only when the details request reports success.
     * The caller then receives the request's own result, which carries its own recipe, not the
     * flipped local object.
     */
    private fun toggleFavoriteResult(recipe: Recipe, result: MutableLiveData<OperationResult<Recipe>>,
                                     opResult: OperationResult<Recipe>) {
        if (opResult.isSuccess) {
            recipe.isFavorite = !recipe.isFavorite
        }
        result.value = opResult
    }
}
