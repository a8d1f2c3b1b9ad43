/*
 * Yields the same recipe-detail navigation action as RecipeClickDirections, built from a recipe id
 * through the NavigationActions factory.
 */
package com.renravia.labellevie.ui.pages.recipes

import androidx.navigation.NavDirections
import app.resources.NavigationActions

abstract class RecipeDetailDirections {

    companion object {
        fun create(recipeId: Int): NavDirections =
            NavigationActions.factory.actionRecipeDetail(recipeId)
    }

}
