/*
 * Gson reads a JSON rows list of RecipeBody items plus a separate integer count.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName

data class RecipeBodyRows(
    @field:SerializedName("rows")
    val rows: List<RecipeBody>?,
    @field:SerializedName("count")
    val count: Int
)
