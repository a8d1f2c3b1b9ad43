package com.renravia.labellevie.ui.pages.category.list

import app.resources.NavigationActions
import androidx.navigation.NavDirections as x_2

/**
 * Thin static wrappers around NavigationActions.factory. They add only defaults: no category id,
 * index 0, and ungrouped product banners.
 */
abstract class CategoryRequests {

    companion object {
        fun getCategoryById(id: String?): x_2 {
            return NavigationActions.factory.getCategoryById(id)
        }

        fun getCategoryBanners(categoryId: String? = null, index: Int = 0): x_2 {
            return NavigationActions.factory.getCategoryBanners(categoryId, index)
        }

        fun getProductBanners(productId: String, isGrouped: Boolean = false): x_2 {
            return NavigationActions.factory.getProductBanners(productId, isGrouped)
        }

        fun getBannerById(id: Int): x_2 {
            return NavigationActions.factory.getBannerById(id)
        }
    }

}
