package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * products is non-null but may be empty; nothing here checks its size.
 */
data class RecipeProductsBody(
    @c_2("products")
    val products: List<RecipeProduct>
)
