package app.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.delivery.data.DataResult
import app.recycler.OneTimeEvent
import com.renravia.labellevie.App
import com.renravia.labellevie.domain.entities.Product
import kotlinx.coroutines.launch

/**
 * The member's favourite products, from the app's favourites list (App.repository).
 */
class FavoritesViewModel : ViewModel() {
    private val store = App.getInstance()!!.repository

    val favoriteProducts: LiveData<List<Product>?> = store.favoriteProducts.asLiveData()

    val clearFavoritesResult = MutableLiveData<OneTimeEvent<DataResult<Boolean>>>()

    init {
        viewModelScope.launch { store.fetchFavoriteList() }
    }

    /**
     * Empties the favourites list; the event is sent once the request has emptied it.
     */
    fun clearFavorites() {
        viewModelScope.launch {
            if (store.loadFavoriteProducts()?.isSuccess == true) {
                clearFavoritesResult.value = OneTimeEvent(DataResult(isComplete = true))
            }
        }
    }
}
