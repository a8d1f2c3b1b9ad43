/*
 * Backs the order screens. The order list comes from a flow held on the OrderRepository companion,
 * while a single order is pushed into its own LiveData by FetchOrderCollector. Fetch calls launch
 * coroutines in viewModelScope, so they are cancelled when the view model is cleared.
 */
package orders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.renravia.labellevie.data.repositories.OrderRepository
import com.renravia.labellevie.domain.entities.Order

import kotlinx.coroutines.launch

import timber.log.Timber

internal class OrdersViewModel : ViewModel() {
    private val repository = OrderRepository()
    /**
     * Read from the companion object, so every instance of this view model observes the same order
     * stream.
     */
    private val ordersPaged = OrderRepository.orders.asLiveData()
    private val orderLiveData = MutableLiveData<Order?>()
    val order get() = orderLiveData
    val orders get() = ordersPaged

    /**
     * Reads the repository flag directly, so it reflects whatever the last completed fetch left
     * there.
     */
    fun hasNextPage() = repository.hasMore

    fun fetchOrders() {
        Timber.d("====> fetchOrders")
        viewModelScope.launch {
            // The collector discards each result; the list only changes through the shared orders
            // flow.
            repository.fetchOrders().collect(FetchOrdersCollector)
        }
    }

    fun fetchNextPage() {
        Timber.d("====> orders fetchNextPage")
        viewModelScope.launch {
            repository.fetchNextPage().collect(FetchNextPageCollector)
        }
    }

    fun fetchOrder(id: String) {
        Timber.d("====> fetchOrder id=${id}")
        viewModelScope.launch {
            // The collector sets order only on a complete, successful result with data, so
            // failures leave the previous order shown.
            repository.fetchOrder(id).collect(FetchOrderCollector(this@OrdersViewModel))
        }
    }
}
