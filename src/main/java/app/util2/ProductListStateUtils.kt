package app.util2

import com.renravia.labellevie.data.models.response.ApiProductList
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Updates a product list in a state holder of product lists.
 * Replaces the entry matching the given [listId] with newList.
 *
 * @param listId The ID of the list to update
 * @param newList The new list value, or null to skip update
 */
fun MutableStateFlow<List<ApiProductList>?>.updateProductListInState(
    listId: String,
    newList: ApiProductList?
) {
    val currentLists = value
    if (newList != null && currentLists != null) {
        // A fresh list is assigned instead of mutating the held one; a null on either side leaves
        // value untouched.
        val mutableList = currentLists.toMutableList()
        mutableList.replaceProductList(listId, newList)
        value = mutableList
    }
}

object ProductListStateUtils {
    fun updateProductListInState(state: MutableStateFlow<List<ApiProductList>?>, listId: String, newList: ApiProductList?) =
        state.updateProductListInState(listId, newList)
}
