package com.renravia.labellevie.ui.pages.recipes

import androidx.navigation.NavDirections as CollectionItemModel
import app.resources.NavigationActions

abstract class RecipeDetailDirections {

    companion object {
        /**
         * Delegates to the shared factory. The result is identical to
         * RecipeClickDirections.create.
         */
        fun create(recipeId: Int): CollectionItemModel =
            NavigationActions.factory.actionRecipeDetail(recipeId)
    }

}
