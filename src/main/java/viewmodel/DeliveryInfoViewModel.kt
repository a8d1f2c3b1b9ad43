package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.delivery.data.PostalCodeLookup
import com.renravia.labellevie.AppState
import com.renravia.labellevie.domain.entities.PostalCodeInfo
import kotlinx.coroutines.launch

/**
 * Looks up the delivery terms of a postal code in the current catalogue. A code that is not
 * delivered gives no info, and the name line then carries the backend's message.
 */
class DeliveryInfoViewModel : ViewModel() {
    private val name = MutableLiveData<String?>()
    private val info = MutableLiveData<PostalCodeInfo?>()

    fun cityName(): LiveData<String?> = name

    fun postalCodeInfo(): LiveData<PostalCodeInfo?> = info

    fun searchPostalCode(postalCode: String) {
        viewModelScope.launch {
            PostalCodeLookup().searchPostalCode(postalCode, AppState.currentCatalogue).collect { result ->
                if (result.isComplete) {
                    info.value = result.dataValue
                    name.value = result.error?.error ?: result.dataValue?.postalCode
                }
            }
        }
    }
}
