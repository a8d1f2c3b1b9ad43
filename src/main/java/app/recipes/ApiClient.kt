package app.recipes

import api.ApiProvider
import api.ApiService

/**
 * The recipe calls are part of ApiService, so every name here is the one service.
 */
object ApiClient {
    val instance: ApiService get() = ApiProvider.service
    val recipeApi: RecipeApi get() = ApiProvider.service

    fun service(): ApiService = ApiProvider.service
}
