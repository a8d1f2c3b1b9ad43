/*
 * Loads recipes from a remote recipe API and hands them to callers as flows, in two styles. The
 * OperationResult methods make one blocking execute() call inside the flow builder, catch any
 * exception, and emit a single result carrying a success flag and an optional error. Nothing
 * shifts those methods to another dispatcher, so they block whichever thread collects them. The
 * DataResult methods run through safeApiCall on Dispatchers.IO, emit a loading state, then emit
 * either the recipes or an error that has been classified, localised and reported to Crashlytics.
 * fetchAllRecipes also keeps process-wide state: it adds each page to an accumulated list and
 * records the latest page, and page 0 clears the accumulated list.
 */
package com.renravia.labellevie.data.repositories

import android.os.Looper
import app.recipes.ApiClient
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.recipe.RecipeBodyRows
import com.renravia.labellevie.data.models.response.recipe.mapRecipe
import com.renravia.labellevie.data.models.response.recipe.mapRecipes
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.domain.entities.recipe.emptyRecipe
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import datasource.RecipeDataSource
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import app.util2.Result2
import app.util2.GsonUtils.fromJson
import app.util2.safeApiCall
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber

/**
 * As an object, this single instance and its two state flows are shared by every caller in the
 * process, so a page fetched from one screen is visible to all collectors.
 */
object RecipeRepository : BaseRepository(), RecipeDataSource {

    /**
     * Accumulated result of every fetchAllRecipes network page since the last page-0 fetch; it
     * also serves as the cache that fetchAllRecipes checks before calling the network.
     */
    private val allRecipesState = MutableStateFlow<List<Recipe>>(emptyList())
    val allRecipesFlow: Flow<List<Recipe>> = allRecipesState.asStateFlow()

    /**
     * Holds only the rows from the most recent successful fetchAllRecipes network call, not the
     * running total.
     */
    private val fetchedRecipesState = MutableStateFlow<List<Recipe>>(emptyList())
    val fetchedRecipesFlow: Flow<List<Recipe>> = fetchedRecipesState.asStateFlow()

    /**
     * Calls buyRecipe for the id and products. Unlike findRecipe it never checks the status code,
     * so any non-null body counts as success.
     */
    override fun findRecipeByProducts(
        recipeId: Int,
        recipeProducts: RecipeProductsBody
    ): Flow<OperationResult<Recipe>> {
        return flow {
            // These defaults are what gets emitted on failure: emptyRecipe() with isSuccess false,
            // and error set only when an exception was thrown.
            var recipe: Recipe = emptyRecipe()
            var success = false
            var error: Throwable? = null
            try {
                val response =
                    ApiClient.recipeApi.buyRecipe(recipeId, recipeProducts).execute()
                val body = response.body()
                if (body != null) {
                    recipe = mapRecipe(body)
                    success = true
                }
            } catch (e: Exception) {
                error = e
                e.printStackTrace()
            }

            // Every collection emits exactly one OperationResult and then completes.
            val result = OperationResult(recipe)
            result.isSuccess = success
            result.error = error
            emit(result)
        }
    }

    /**
     * Fetches one recipe through getRecipeProducts. A non-2xx response or a null body emits
     * isSuccess false with a null error, so callers cannot tell these cases apart from the result
     * alone.
     */
    override fun findRecipe(recipeId: Int): Flow<OperationResult<Recipe>> {

        Timber.d("=======> findRecipeProducts recipeId $recipeId")

        return flow {
            var recipe: Recipe = emptyRecipe()
            var success = false
            var error: Throwable? = null
            try {
                val response =
                    ApiClient.recipeApi.getRecipeProducts(recipeId).execute()
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        recipe = mapRecipe(body)
                        success = true
                    }
                }

            } catch (e: Exception) {
                error = e
                e.printStackTrace()
            }

            val result = OperationResult(recipe)
            result.isSuccess = success
            result.error = error
            emit(result)
        }
    }

    /**
     * Passes offset and limit through unchanged and maps the rows of the response body. On failure
     * it emits an empty list with isSuccess false.
     */
    override fun getFavoriteRecipes(
        offset: Int,
        limit: Int
    ): Flow<OperationResult<List<Recipe>>> {

        Timber.d("=======> getFavoriteRecipes offset $offset limit $limit")

        return flow {
            var recipes: List<Recipe> = mutableListOf()
            var success = false
            var error: Throwable? = null
            try {
                val response =
                    ApiClient.recipeApi.getFavoriteRecipes(offset, limit).execute()
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        recipes = mapRecipes(body.rows)
                        success = true
                    }
                }
            } catch (e: Exception) {
                error = e
                e.printStackTrace()
                e.printStackTrace()
            }

            val result = OperationResult(recipes)
            result.isSuccess = success
            result.error = error
            emit(result)
        }
    }

    /**
     * Same request-and-map pattern as getFavoriteRecipes, but against getPurchasedRecipes.
     */
    override fun getAllRecipesPurchasedByMe(
        offset: Int,
        limit: Int
    ): Flow<OperationResult<List<Recipe>>> {

        Timber.d("=======> getAllRecipesPurchasedByMe offset $offset limit $limit")

        return flow {
            var recipes: List<Recipe> = mutableListOf()
            var success = false
            var error: Throwable? = null
            try {
                val response =
                    ApiClient.recipeApi.getPurchasedRecipes(offset, limit).execute()
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        recipes = mapRecipes(body.rows)
                        success = true
                    }
                }
            } catch (e: Exception) {
                error = e
                e.printStackTrace()
            }

            val result = OperationResult(recipes)
            result.isSuccess = success
            result.error = error
            emit(result)
        }
    }

    /**
     * Same pattern against getRecipes. These results are not written into allRecipesState; only
     * fetchAllRecipes updates that state.
     */
    override fun getAllRecipes(
        offset: Int,
        limit: Int
    ): Flow<OperationResult<List<Recipe>>> {

        Timber.d("=======> getAllRecipes offset $offset limit $limit")

        return flow {
            var recipes: List<Recipe> = mutableListOf()
            var success = false
            var error: Throwable? = null
            try {
                val response =
                    ApiClient.recipeApi.getRecipes(offset, limit).execute()
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        recipes = mapRecipes(body.rows)
                        success = true
                    }
                }
            } catch (e: Exception) {
                error = e
                e.printStackTrace()
                e.printStackTrace()
            }

            val result = OperationResult(recipes)
            result.isSuccess = success
            result.error = error
            emit(result)
        }
    }

    /**
     * Requests recipeApi.favoriteRecipe for the id and maps whatever non-null body it returns.
     * Like findRecipeByProducts, it skips the isSuccessful check.
     */
    override fun getRecipeDetails(
        recipeId: Int
    ): Flow<OperationResult<Recipe>> {
        return flow {
            var recipe: Recipe = emptyRecipe()
            var success = false
            var error: Throwable? = null
            try {
                val response =
                    ApiClient.recipeApi.favoriteRecipe(recipeId).execute()
                val body = response.body()
                if (body != null) {
                    recipe = mapRecipe(body)
                    success = true
                }
            } catch (e: Exception) {
                error = e
                e.printStackTrace()
            }

            val result = OperationResult(recipe)
            result.isSuccess = success
            result.error = error
            emit(result)
        }
    }

    fun fetchAllRecipes(
        page: Int,
        limit: Int
    ): Flow<DataResult<List<Recipe>>> {
        Timber.d("=====> fetchAllRecipes offset=$page limit=$limit")
        // The cache check treats page as a start index. With 40 recipes cached, page=20 and
        // limit=10 gives 30 <= 40, so rows 20..29 are emitted as complete with no loading state.
        // With page=0, limit=20 and 20 cached, the cache answers and the network is never asked
        // for fresh data.
        return flow {
            //check if we already have this data
            if (page + limit <= allRecipesState.value.size) {
                // The copy makes the emitted sublist a view of a snapshot, so later replacements
                // of allRecipesState do not alter data a collector already holds.
                val data = allRecipesState.value.toMutableList().subList(page, page + limit)
                emit(DataResult(data, isComplete = true))
                return@flow
            }
            // Loading is emitted only when the request actually goes to the network, never for a
            // cache hit.
            emit(DataResult(isLoading = true))

            Timber.d("=====> fetchAllRecipes API CALL")

            //get data
            val result = safeApiCall(Dispatchers.IO) {
                ApiClient.recipeApi.getRecipesPage(page, limit)
            }

            when (result) {
                is Result2.Success -> {

                    Timber.d("=====> fetchAllRecipes ApiCall.Success")

                    //map all data
                    val fetchedRecipes = mapRecipes((result.data as? RecipeBodyRows)?.rows)

                    Timber.d("=====> fetchedRecipes.size=${fetchedRecipes.size}")

                    // Page 0 starts a fresh list and any other page appends. For example, 20
                    // cached rows plus a fetched page of 20 gives 40. Fetching the same page twice
                    // adds its rows twice, because nothing removes duplicates.
                    val items =
                        (if (page == 0) listOf() else allRecipesState.value).toMutableList()
                    items.addAll(fetchedRecipes)
                    // Both branches make the same two assignments, so the outcome does not depend
                    // on the calling thread. allRecipesState is written first, so a collector
                    // reading both flows may briefly see the new total before the new page.
                    if (Looper.getMainLooper().isCurrentThread) {
                        allRecipesState.value = items
                        fetchedRecipesState.value = fetchedRecipes
                    } else {
                        allRecipesState.value = items
                        fetchedRecipesState.value = fetchedRecipes
                    }

                    // Emits only the newly fetched rows; collectors that want the whole
                    // accumulated list should read allRecipesFlow.
                    emit(DataResult(fetchedRecipes, isComplete = true))
                }
                is Result2.Error -> {

                    Timber.d("=====> fetchAllRecipes ApiCall.Error")

                    // The error is wrapped as complete with no data. The steps below change its
                    // fields in place before it is emitted.
                    val dataResult: DataResult<List<Recipe>> =
                        DataResult(error = result, isComplete = true)
                    val exception: Exception
                    // Classification is checked in order: network error first, then unknown error,
                    // and only otherwise is it treated as a backend response with a status code.
                    if (dataResult.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        dataResult.error?.message =
                            App.context?.getString(R.string.network_error) ?: ""
                        exception = NetworkErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.message}"
                        )
                    } else if (dataResult.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        dataResult.error?.message =
                            App.context?.getString(R.string.unknown_error) ?: ""
                        exception = UnknownErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.message}"
                        )
                    } else {
                        Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.statusMessage}")
                        // A 401 only sets isUnauthorized; it still goes through the same body
                        // parsing and reporting as any other backend error.
                        if (dataResult.error?.code == 401) {
                            dataResult.error?.isUnauthorized = true
                        }
                        // When an error stream is present it is parsed as JSON into the validation
                        // error shape. No stream leaves validationError null, which leads to the
                        // generic unknown-error message.
                        val validationError = dataResult.error?.errorStream?.let {
                            fromJson(GsonProvider.gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (validationError != null) {
                            // The server message replaces the current one only when it is
                            // non-null, but errors is always copied from the parsed body, even
                            // when null.
                            validationError.message?.let { dataResult.error?.message = it }
                            dataResult.error?.errors = validationError.errors
                        } else {
                            dataResult.error?.message =
                                App.context?.getString(R.string.unknown_error) ?: ""
                        }
                        // Each entry is written as "[key, value]" and the entries are joined with
                        // ", ". For example, two field errors give "[email, invalid], [name,
                        // required]". A null errors map gives an empty string.
                        val errorsText = dataResult.error?.errors
                            ?.map { (key, value) -> "[$key, $value]" }
                            ?.joinToString() ?: ""
                        exception = BackendErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.message}, $errorsText"
                        )
                    }
                    // The exception is only recorded, never thrown. The flow still finishes
                    // normally by emitting dataResult, so collectors see the error as data.
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$dataResult")
                    emit(dataResult)
                }
            }
        }
    }

    /**
     * Fetches from a caller-supplied URL, passing page and limit through even when null. It
     * neither reads nor updates allRecipesState or fetchedRecipesState, so every call goes to the
     * network.
     */
    fun fetchRecipesFromCustomUrl(
        url: String,
        page: Int? = null,
        limit: Int? = null
    ): Flow<DataResult<List<Recipe>>> {
        Timber.d("=====> fetchRecipesFromCustomUrl url=$url offset=$page limit=$limit")
        return flow {

            // Loading is always emitted first here, because there is no cache path to skip it.
            emit(DataResult(isLoading = true))

            Timber.d("=====> fetchRecipesFromCustomUrl API CALL")

            //get data
            val result = safeApiCall(Dispatchers.IO) {
                ApiClient.recipeApi.getRecipesByUrl(url, page, limit)
            }

            when (result) {
                is Result2.Success -> {

                    Timber.d("=====> fetchRecipesFromCustomUrl ApiCall.Success")

                    // Make sure the mapping of the data is handled safely (null-safe call)
                    val fetchedRecipes = mapRecipes((result.data as? RecipeBodyRows)?.rows)

                    Timber.d("=====> fetchRecipesFromCustomUrl.size=${fetchedRecipes.size}")

                    // Emits only this response's rows; nothing is accumulated across calls.
                    emit(DataResult(fetchedRecipes, isComplete = true))
                }
                is Result2.Error -> {

                    Timber.d("=====> fetchRecipesFromCustomUrl ApiCall.Error")

                    // Error handling matches fetchAllRecipes step for step: the same
                    // classification order, resource messages, 401 flag, validation parsing and
                    // Crashlytics report.
                    val dataResult: DataResult<List<Recipe>> =
                        DataResult(error = result, isComplete = true)
                    val exception: Exception
                    if (dataResult.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        dataResult.error?.message =
                            App.context?.getString(R.string.network_error) ?: ""
                        exception = NetworkErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.message}"
                        )
                    } else if (dataResult.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        dataResult.error?.message =
                            App.context?.getString(R.string.unknown_error) ?: ""
                        exception = UnknownErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.message}"
                        )
                    } else {
                        Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.statusMessage}")
                        if (dataResult.error?.code == 401) {
                            dataResult.error?.isUnauthorized = true
                        }
                        val validationError = dataResult.error?.errorStream?.let {
                            fromJson(GsonProvider.gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (validationError != null) {
                            validationError.message?.let { dataResult.error?.message = it }
                            dataResult.error?.errors = validationError.errors
                        } else {
                            dataResult.error?.message =
                                App.context?.getString(R.string.unknown_error) ?: ""
                        }
                        val errorsText = dataResult.error?.errors
                            ?.map { (key, value) -> "[$key, $value]" }
                            ?.joinToString() ?: ""
                        exception = BackendErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${dataResult.error?.message}, $errorsText"
                        )
                    }
                    // As in fetchAllRecipes, the error is reported and then emitted rather than
                    // thrown, so the flow completes after a single error result.
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$dataResult")
                    emit(dataResult)
                }
            }
        }
    }

}
