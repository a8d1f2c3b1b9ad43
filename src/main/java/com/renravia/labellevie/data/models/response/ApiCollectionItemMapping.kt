/*
 * Maps collection entries into checkout CollectionItems and passes the alternates list down to the
 * product mapper.
 */
@file:JvmName("ApiCollectionItemKt")

package com.renravia.labellevie.data.models.response

import checkout.CollectionItem
import com.renravia.labellevie.data.models.response.recipe.mapRecipe

fun List<ApiCollectionItem>.map(alternates: List<String> = listOf()): List<CollectionItem> {
    return this.map { it.map(alternates) }
}

/**
 * The recipe and product mappers run only when that part is present, and a missing
 * isLastCategoryItem becomes false.
 */
fun ApiCollectionItem.map(alternates: List<String> = listOf()): CollectionItem {
    return CollectionItem(
        type = this.type,
        typeId = this.typeId,
        recipe = this.recipe?.let { mapRecipe(it) },
        product = this.product?.let { mapApiProduct(it, alternates) },
        categoryId = this.categoryId,
        categoryName = this.categoryName,
        isLastCategoryItem = this.isLastCategoryItem ?: false
    )
}
