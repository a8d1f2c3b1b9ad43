package app.address.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.AddressRepository
import kotlinx.coroutines.launch

/**
 * The member's delivery addresses for the address list: the cached list, and its reload.
 */
class CartViewModel : ViewModel() {
    val addresses = AddressRepository.addressesFlow

    fun loadAddresses() {
        viewModelScope.launch {
            AddressRepository().fetchAddresses().collect { }
        }
    }
}
