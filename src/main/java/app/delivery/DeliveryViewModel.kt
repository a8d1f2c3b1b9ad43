/*
 * Loads the delivery slots for the selected address as soon as the view model is built and
 * republishes each result through slotsLiveData. The constructor flag picks either the
 * work-address (B2B) or the shipping-address request, and each DataResult the repository flow
 * emits is posted in turn. selectSlot only forwards the choice to the repository.
 */
package app.delivery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.entities.GetDeliverySlotsResponse
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import app.delivery.data.DataResult
import kotlinx.coroutines.launch
import timber.log.Timber

class DeliveryViewModel(isB2b: Boolean): ViewModel() {

    private val repository = SlotRepository()

    val slotsLiveData = MutableLiveData<DataResult<GetDeliverySlotsResponse>>()

    init {
        // Loading runs once per instance, from init, so a new request needs a new view model.
        if (isB2b) loadB2bDeliverySlots() else loadDeliverySlots()
    }

    private fun loadB2bDeliverySlots() {
        Timber.d("====> getB2BDeliverySlots()")
        // With no selected work address, nothing is launched and slotsLiveData never receives a
        // value.
        val selectedB2BAddress = WorkAddressRepository.getSelectedAddress() ?: return
        Timber.d("====> getB2BDeliverySlots() selectedB2BAddress=${selectedB2BAddress.toDebugString()}")

        viewModelScope.launch {
            val isB2C = selectedB2BAddress.isB2CAddress()
            // B2C-type work addresses are looked up by hash and the others by canteenId; a missing
            // value becomes an empty key.
            val key = (if (isB2C) selectedB2BAddress.hash
            else selectedB2BAddress.canteenId) ?: ""
            repository.fetchB2BDeliverySlots(key, isB2C).collect {
                // postValue may be called from any thread, but values posted before the main
                // thread handles them are merged, so only the latest is seen.
                slotsLiveData.postValue(it)
            }
        }
    }

    private fun loadDeliverySlots() {
        Timber.d("====> getDeliverySlots()")
        // With no selected shipping address, nothing is loaded and slotsLiveData stays empty.
        val selectedAddress = AddressRepository.getSelectedShippingAddress() ?: return

        viewModelScope.launch {
            // The address id is sent as its string form.
            repository.fetchDeliverySlots(selectedAddress.id.toString()).collect {
                slotsLiveData.postValue(it)
            }
        }
    }

    fun selectSlot(newSlot: DeliverySlot) {
        repository.selectSlot(newSlot)
    }
}
