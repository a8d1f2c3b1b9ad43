/*
 * Loads categories from CategoryRepository and publishes them through LiveData. loadItems collects
 * the repository flow in viewModelScope, and each emitted result passes through an inner collector
 * to handleResult. Only complete results change anything, setting the list and either an error
 * message or null.
 */
package app.items.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.delivery.data.DataResult
import app.recycler.CartErrorValue
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.data.repositories.CategoryRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ItemsViewModel : ViewModel() {

    private val itemsState = MutableLiveData<List<Category>>()
    private val messageState = MutableLiveData<CartErrorValue<String>?>()
    private val repository = CategoryRepository()

    val itemsFlow: MutableLiveData<List<Category>>
        get() = itemsState

    val messageFlow: MutableLiveData<CartErrorValue<String>?>
        get() = messageState

    fun loadItems() {
        viewModelScope.launch {
            repository.fetchCategories()
                .collect(ItemsCollector())
        }
    }

    /**
     * An inner class, so emit can call this view model's private handleResult.
     */
    private inner class ItemsCollector() : FlowCollector<DataResult<List<Category>>> {
        override suspend fun emit(value: DataResult<List<Category>>) {
            handleResult(value)
        }
    }

    private suspend fun handleResult(result: DataResult<List<Category>>) {
        // Results that are not complete are ignored, so observers keep the previous list and
        // message.
        if (result.isComplete) {
            // Null data becomes an empty list, so a completed load never publishes null.
            itemsState.value = result.dataValue ?: emptyList()
            // Missing or empty error text sets the message to null, so an earlier error does not
            // linger after a successful load.
            result.error?.error?.takeIf { it.isNotEmpty() }?.let {
                messageState.value = CartErrorValue(it)
            } ?: run {
                messageState.value = null
            }
        }
    }
}
