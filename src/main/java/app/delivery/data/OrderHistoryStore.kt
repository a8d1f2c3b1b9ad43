/*
 * Keeps a growing list of orders in a StateFlow, fetched 20 at a time from a paginated repository.
 * loadFirstPage replaces the list and records the total count. loadNextPage appends the page at
 * the tracked offset and should follow loadFirstPage, since totalOrders starts at 0.
 */
package app.delivery.data

import app.postalcode.PaginatedResultRepository
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Order
import kotlinx.coroutines.flow.MutableStateFlow

class OrderHistoryStore {

    companion object

    val orders = MutableStateFlow<List<Order>?>(null)
    private val orderRepository = PaginatedResultRepository()
    private var offset = 0
    private var totalOrders: Int = 0

    /**
     * For example, 40 loaded orders out of a total of 45 gives true.
     */
    val hasMoreOrders get() = (orders.value?.size ?: 0) < totalOrders

    suspend fun loadNextPage() = orderRepository.fetchPaginatedResult(
        offset = offset, limit = 20
    ).collect { result ->
        if (result.isSuccessWithData) {
            // The offset moves only on success, so a failed page is requested again from the same
            // offset.
            offset += 20
            val newOrders = result.dataValue!!.results.map { it.map() }
            val orders = (orders.value.orEmpty()).toMutableList()
            orders.addAll(newOrders)
            this@OrderHistoryStore.orders.value = orders
        }
    }

    suspend fun loadFirstPage() = orderRepository.fetchPaginatedResult(
        offset = 0, limit = 20
    ).collect { result ->
        if (result.isSuccessWithData) {
            offset = 20
            totalOrders = result.dataValue!!.count
            orders.value = result.dataValue?.results?.map { it.map() }
        }
    }

}
