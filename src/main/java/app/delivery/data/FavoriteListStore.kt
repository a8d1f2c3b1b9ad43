/*
 * Derives the user's favourites from the shared product-list repository as hot StateFlows tied to
 * the given coroutine scope. The favourite list is picked out of the repository's lists, and
 * favoriteProducts turns that list into full Product objects by fetching its product ids from the
 * product repository. Both flows run only while collected and hold null until their first value.
 * fetchFavoriteList drives loading of the lists, and invalidate clears the cached result.
 * loadFavoriteProducts depends on the favourite list having already resolved.
 */
package app.delivery.data

import app.postalcode.ProductListStore as ProductListRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.data.models.response.ApiProductList
import com.renravia.labellevie.data.repositories.ProductRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class FavoriteListStore(
    private val productListRepository: ProductListRepository,
    private val productRepository: ProductRepository,
    coroutineScope: CoroutineScope
) {

    // The favourites are the product list named "Mes favoris"
    private val favoriteList: StateFlow<ApiProductList?> =
        productListRepository.resultFlow
            .map { lists ->
                lists?.firstOrNull { it.name == "Mes favoris" }
            }
            .stateIn(
                coroutineScope, SharingStarted.WhileSubscribed(), null
            )

    val favoriteProducts: StateFlow<List<Product>?> =
        favoriteList.map { productList ->
            val products = productList?.products
            if (products != null && products.isNotEmpty()) {
                val favoriteProducts = ArrayList<Product>()
                // The whole fetch flow is collected and every emission that carries data is
                // appended, so the list is returned only after the flow completes.
                productRepository.fetchByProductIds(products.map { it.productId!! }).collect { result ->
                    result.dataValue?.let { favoriteProducts.addAll(it) }
                }
                favoriteProducts
            } else {
                // A missing list and an empty one both give an empty list, which leaves null
                // meaning only that nothing has been computed yet.
                emptyList()
            }
        }.stateIn(
            coroutineScope, SharingStarted.WhileSubscribed(), null
        )

    fun invalidate() {
        productListRepository.clearResult()
    }

    suspend fun fetchFavoriteList() {
        productListRepository.loadList().collect()
    }

    suspend fun loadFavoriteProducts(): DataResult<*>? {
        // Returns null without fetching while no list named "Mes favoris" is known.
        return productListRepository.loadProducts(favoriteList.value?.id ?: return null).last()
    }

}
