package provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.PaymentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The digital meal-voucher providers the member can pay with. trProviders stays null until they
 * are loaded; an empty list means there is none.
 */
class TrProviderViewModel : ViewModel() {
    private val providers = MutableStateFlow<List<ProviderItem>?>(null)
    val trProviders: StateFlow<List<ProviderItem>?> = providers

    fun loadProviders() {
        viewModelScope.launch {
            PaymentRepository().observeTrProviders().collect { result ->
                if (result.isComplete) {
                    providers.value = result.dataValue.orEmpty()
                        .map { ProviderItem(it.name, it.authLink, it.logoResId) }
                }
            }
        }
    }
}
