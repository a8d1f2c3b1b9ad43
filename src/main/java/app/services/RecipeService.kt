package app.services

import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.recipe.Recipe
import datasource.RecipeDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The recipe calls of the screens, over a recipe data source.
 */
class RecipeService(private val dataSource: RecipeDataSource) {

    fun getAllRecipes(offset: Int, limit: Int): Flow<OperationResult<List<Recipe>>> =
        dataSource.getAllRecipes(offset, limit)

    fun getFavoriteRecipes(offset: Int, limit: Int): Flow<OperationResult<List<Recipe>>> =
        dataSource.getFavoriteRecipes(offset, limit)

    fun getAllRecipesPurchasedByMe(offset: Int, limit: Int): Flow<OperationResult<List<Recipe>>> =
        dataSource.getAllRecipesPurchasedByMe(offset, limit)

    fun findRecipe(recipeId: Int): Flow<OperationResult<Recipe>> = dataSource.findRecipe(recipeId)

    fun getRecipeDetails(recipeId: Int): Flow<OperationResult<Recipe>> = dataSource.getRecipeDetails(recipeId)

    /**
     * Reports the products bought for a recipe; the call runs on its own, its result is not awaited.
     */
    fun findRecipeByProducts(recipeId: Int, recipeProducts: RecipeProductsBody): Job =
        CoroutineScope(Dispatchers.IO).launch {
            dataSource.findRecipeByProducts(recipeId, recipeProducts).collect {}
        }
}
