package provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.TrdProvider
import com.renravia.labellevie.data.repositories.ConfigRepository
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

    // After the repository's providers (Edenred), those paid through the Solnonor payment that the
    // config allows; the selection screen picks them without a page of their own.
    private fun solnonorProviders(): List<ProviderItem> = listOfNotNull(
        TrdProvider.BIMPLY.takeIf { ConfigRepository.isPaymentBimplyAllowed },
        TrdProvider.RESTOFLASH.takeIf { ConfigRepository.isPaymentRestoflashAllowed },
        TrdProvider.UP.takeIf { ConfigRepository.isPaymentUpAllowed },
        TrdProvider.SWILE.takeIf { ConfigRepository.isPaymentSwileAllowed },
        TrdProvider.SODEXO.takeIf { ConfigRepository.isPaymentSodexoAllowed },
    ).map { ProviderItem(it.code, null, null) }

    fun loadProviders() {
        viewModelScope.launch {
            PaymentRepository().observeTrProviders().collect { result ->
                if (result.isComplete) {
                    providers.value = result.dataValue.orEmpty()
                        .map { ProviderItem(it.name, it.authLink, it.logoResId) } + solnonorProviders()
                }
            }
        }
    }
}
