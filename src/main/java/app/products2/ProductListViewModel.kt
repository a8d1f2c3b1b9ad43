package app.products2

import app.delivery.data.OrderHistoryStore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

/**
 * Exposes the store's data as LiveData and loads its pages.
 */
class ProductListViewModel : ViewModel() {

    private val repository = OrderHistoryStore()

    /**
     * The store's data as LiveData.
     */
    val state = repository.orders.asLiveData()

    /**
     * Loads the next page from the store.
     */
    fun refresh() {
        // Each call launches a separate coroutine; overlapping calls are not merged here.
        viewModelScope.launch {
            repository.loadNextPage()
        }
    }

    /**
     * Runs once per instance, in viewModelScope, so loading is cancelled when the view model is
     * cleared.
     */
    init {
        startInitialLoad()
    }

    private fun startInitialLoad() {
        viewModelScope.launch {
            repository.loadFirstPage()
        }
    }

    fun hasItems(): Boolean {
        return repository.hasMoreOrders
    }
}
