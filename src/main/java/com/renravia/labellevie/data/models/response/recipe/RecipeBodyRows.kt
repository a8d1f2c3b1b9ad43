package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName as c_2

/**
 * rows may be null while count is non-null; count is not derived from rows.
 */
data class RecipeBodyRows(
    @field:c_2("rows")
    val rows: List<RecipeBody>?,
    @field:c_2("count")
    val count: Int
)
