/*
 * Maps recipe, product list and promo code endpoints onto Retrofit calls. Methods returning Call
 * must be executed or enqueued by the caller. Suspend methods run inside a coroutine and return
 * the parsed body directly, throwing on a non-success response.
 */
package app.recipes

import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.data.models.response.ApiProductList
import com.renravia.labellevie.data.models.response.ApiPromoCodeCheck
import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.renravia.labellevie.data.models.response.recipe.RecipeBodyRows

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit API for recipes, product lists and promo codes.
 */
interface RecipeApi {
    /**
     * Paging is by offset and limit, so offset 20 with limit 10 asks for the third page of ten.
     */
    @GET("recettes/recipes")
    fun getRecipes(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<RecipeBodyRows>

    /**
     * The given URL replaces the fixed path, and a null offset or limit is left out of the query
     * string.
     */
    @GET
    suspend fun getRecipesByUrl(
        @retrofit2.http.Url rest: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
    ): RecipeBodyRows

    @GET("recettes/recipes")
    suspend fun getRecipesPage(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): RecipeBodyRows

    @GET("recettes/recipes/favorites")
    fun getFavoriteRecipes(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<RecipeBodyRows>

    @GET("recettes/recipes/purchased")
    fun getPurchasedRecipes(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<RecipeBodyRows>

    @GET("recettes/recipes/{id}/products")
    fun getRecipeProducts(@Path("id") recipeId: Int): Call<RecipeBody>

    @GET("products/lists")
    suspend fun getProductLists(): List<ApiProductList>

    @DELETE("products/lists/{listId}/products")
    suspend fun deleteProductsFromList(
        @Path("listId") listId: String
    ): ApiProductList

    /**
     * Retrofit URL-encodes the code into the path, so characters such as slashes cannot change the
     * route.
     */
    @GET("code-promo/{code}/verify")
    suspend fun verifyPromoCode(
        @Path("code") code: String
    ): ApiPromoCodeCheck

    @POST("recettes/recipes/{id}/favorite")
    fun favoriteRecipe(@Path("id") recipeId: Int): Call<RecipeBody>

    @POST("recettes/recipes/{id}/buy")
    fun buyRecipe(@Path("id") recipeId: Int, @Body productsBody: RecipeProductsBody): Call<RecipeBody>
}
