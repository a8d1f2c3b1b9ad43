/*
 * Lists what a category shows: products alone, or products with recipes.
 */
package com.renravia.labellevie.domain.entities

enum class CategoryContentType {
    PRODUCTS,
    PRODUCTS_RECIPES;

    companion object {
        /**
         * Only 0 maps to PRODUCTS; every other value, negatives included, gives PRODUCTS_RECIPES.
         */
        fun fromInt(value: Int): CategoryContentType {
            return when (value) {
                0 -> PRODUCTS
                1 -> PRODUCTS_RECIPES
                else -> PRODUCTS_RECIPES
            }
        }
    }
}
