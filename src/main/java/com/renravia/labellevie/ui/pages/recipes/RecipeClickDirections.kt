/*
 * Turns a recipe id into the navigation action for that recipe's detail screen, via the shared
 * NavigationActions factory.
 */
package com.renravia.labellevie.ui.pages.recipes

import androidx.navigation.NavDirections
import app.resources.NavigationActions

abstract class RecipeClickDirections {

    companion object {
        fun create(recipeId: Int): NavDirections =
            NavigationActions.factory.actionRecipeDetail(recipeId)
    }

}
