/*
 * Loads the member's gift codes into LiveData that the UI observes through getItems.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.models.response.ApiGiftCode
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.GiftCode
import com.renravia.labellevie.data.repositories.MemberRepository
import kotlinx.coroutines.launch

internal class HomeViewModel : ViewModel() {

    private val items = MutableLiveData<List<GiftCode>?>()

    fun loadItems() {
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared. Calling
        // loadItems twice starts two collectors writing to the same LiveData.
        viewModelScope.launch {
            // The initial data are the member's gift codes
            MemberRepository().fetchInitialData().collect { result ->
                (result.dataValue as? PaginatedResult<ApiGiftCode>)?.let { items.value = it.map() }
            }
        }
    }

    fun getItems(): LiveData<List<GiftCode>?> = items
}
