package datasource

import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.recipe.Recipe
import kotlinx.coroutines.flow.Flow

/**
 * Where the recipes come from: lists by page, one recipe, and the purchase of its products.
 */
interface RecipeDataSource {
    fun findRecipeByProducts(recipeId: Int, recipeProducts: RecipeProductsBody): Flow<OperationResult<Recipe>>
    fun findRecipe(recipeId: Int): Flow<OperationResult<Recipe>>
    fun getFavoriteRecipes(offset: Int, limit: Int): Flow<OperationResult<List<Recipe>>>
    fun getAllRecipesPurchasedByMe(offset: Int, limit: Int): Flow<OperationResult<List<Recipe>>>
    fun getAllRecipes(offset: Int, limit: Int): Flow<OperationResult<List<Recipe>>>
    fun getRecipeDetails(recipeId: Int): Flow<OperationResult<Recipe>>
}
