/*
 * Wraps NavigationActions.factory so callers can build navigation directions for categories,
 * category banners, product banners and single banners through companion calls. Each method passes
 * its arguments straight through, with defaults of no category, index 0 and ungrouped products.
 */
package com.renravia.labellevie.ui.pages.category.list

import app.resources.NavigationActions
import androidx.navigation.NavDirections

abstract class CategoryRequests {

    companion object {
        fun getCategoryById(id: String?): NavDirections {
            return NavigationActions.factory.getCategoryById(id)
        }

        fun getCategoryBanners(categoryId: String? = null, index: Int = 0): NavDirections {
            return NavigationActions.factory.getCategoryBanners(categoryId, index)
        }

        fun getProductBanners(productId: String, isGrouped: Boolean = false): NavDirections {
            return NavigationActions.factory.getProductBanners(productId, isGrouped)
        }

        fun getBannerById(id: Int): NavDirections {
            return NavigationActions.factory.getBannerById(id)
        }
    }

}
