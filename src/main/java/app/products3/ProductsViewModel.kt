/*
 * Loads product recommendations through a repository and publishes them as LiveData. fetchProducts
 * collects the repository flow in viewModelScope and passes each emission to handleResult, which
 * publishes only complete, error-free results.
 */
package app.products3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.delivery.data.DataResult
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.domain.entities.Product
import kotlinx.coroutines.launch
import timber.log.Timber

class ProductsViewModel : ViewModel() {
    val repository: ProductRepository by lazy { ProductRepository() }
    private val mutableProducts = MutableLiveData<List<Product>?>()

    val products: LiveData<List<Product>?>
        get() = mutableProducts

    fun fetchProducts() {
        Timber.d("====> fetchProducts")
        // Observers see null as a pending load until a successful result replaces it.
        mutableProducts.value = null
        viewModelScope.launch {
            repository.fetchProductRecommendations().collect {
                handleResult(it)
            }
        }
    }


    private suspend fun handleResult(result: DataResult<out Any?>) {
        // Emissions that are incomplete, have an error, or carry null data are ignored, so
        // products keeps its previous value.
        if (result.isComplete && result.error == null) {
            result.dataValue?.let {
                Timber.d("====> fetchProducts it.isComplete")
                mutableProducts.value = (it as PaginatedResult<Product>?)?.results
            }
        }
    }


}
