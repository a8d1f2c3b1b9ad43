/*
 * Gives screens one place to build collection-item navigation actions; each helper passes its
 * arguments unchanged to NavigationActions.
 */
package com.renravia.labellevie.ui.pages.collectionitems

import app.resources.NavigationActions
import androidx.navigation.NavDirections

abstract class CollectionItemsDirections {
    companion object {
        /**
         * With the defaults, a call with no arguments passes a null id and index 0.
         */
        fun getCollectionItem(id: String? = null, index: Int = 0): NavDirections {
            return NavigationActions.collectionItem(id, index)
        }

        fun getCollectionItemForProduct(productId: String, inStock: Boolean = false): NavDirections {
            return NavigationActions.collectionItemForProduct(productId, inStock)
        }

        fun getCollectionItemAt(position: Int): NavDirections {
            return NavigationActions.collectionItemAt(position)
        }
    }
}
