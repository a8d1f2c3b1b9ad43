package com.renravia.labellevie.ui.pages.collectionitems

import app.resources.NavigationActions
import androidx.navigation.NavDirections as CollectionItemModel

/**
 * Thin wrapper; every call passes its arguments unchanged to NavigationActions.
 */
abstract class CollectionItemsDirections {
    companion object {
        /**
         * With no arguments, this asks for a null id at index 0.
         */
        fun getCollectionItem(id: String? = null, index: Int = 0): CollectionItemModel {
            return NavigationActions.collectionItem(id, index)
        }

        fun getCollectionItemForProduct(productId: String, inStock: Boolean = false): CollectionItemModel {
            return NavigationActions.collectionItemForProduct(productId, inStock)
        }

        fun getCollectionItemAt(position: Int): CollectionItemModel {
            return NavigationActions.collectionItemAt(position)
        }
    }
}
