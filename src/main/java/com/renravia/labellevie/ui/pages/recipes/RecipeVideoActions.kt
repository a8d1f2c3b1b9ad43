/*
 * Packs a recipe's video id, id, favorite flag and name into a NavDirections for the recipe video
 * action. The arguments Bundle carries them under fixed string keys, which the receiving side has
 * to read with the same names.
 */
package com.renravia.labellevie.ui.pages.recipes

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renravia.labellevie.R

/**
 * Callers only ever get a NavDirections. The data class stays private to this file.
 */
abstract class RecipeVideoActions {

    companion object {
        fun create(
            recipeApiVideoId: String,
            recipeId: Int,
            recipeIsFavorite: Boolean,
            recipeName: String
        ): NavDirections =
            RecipeVideoAction(recipeApiVideoId, recipeId, recipeIsFavorite, recipeName)
    }

    /**
     * As a data class, two actions holding the same four values are equal.
     */
    private data class RecipeVideoAction(
        val recipeApiVideoId: String,
        val recipeId: Int,
        val recipeIsFavorite: Boolean,
        val recipeName: String
    ) : NavDirections {
        /**
         * Every instance navigates along this one action id.
         */
        override val actionId: Int = R.id.actionRecipeVideo

        /**
         * A new Bundle is built on each read, so changes to a returned Bundle never reach the
         * action.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("recipeApiVideoId", recipeApiVideoId)
                putInt("recipeId", recipeId)
                putBoolean("recipeIsFavorite", recipeIsFavorite)
                putString("recipeName", recipeName)
            }
    }
}
