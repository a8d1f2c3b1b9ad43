package app.util2

import com.renravia.labellevie.data.models.response.ApiProductList

/**
 * Replaces the product list whose id is [listId] with [newList], if it exists.
 */
fun MutableList<ApiProductList>.replaceProductList(listId: String, newList: ApiProductList) {
    val matchingList = find { it.id == listId }
    if (matchingList != null) {
        // Only the first list with a matching id is replaced; no match changes nothing.
        this[indexOf(matchingList)] = newList
    }
}
