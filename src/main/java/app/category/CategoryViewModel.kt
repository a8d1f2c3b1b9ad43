/*
 * Switches the user's delivery address, which is either a B2B canteen or a B2C address, and
 * reloads the state that depends on it, reporting the outcome through emptyCartResult.
 * selectB2BAddress is the entry point. It blocks re-entry with selectionInProgress and rejects B2B
 * addresses without a canteenUuid, as well as addresses in the current canteen. When no alternates
 * are known, it saves the address locally and reloads. Otherwise it persists the address remotely,
 * as the default shipping address for B2C or by joining the canteen for B2B, and then
 * onAddressSaved reloads. Each reload is a chain of nested flow collects: slots, then member,
 * config and categories, then optionally the cart.
 */
package app.category

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.cart.CartManager
import app.cart.FormulaCache
import app.util2.BaseViewModel
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class CategoryViewModel(application: Application) : BaseViewModel(application) {

    /**
     * This WorkAddressRepository is bound to viewModelScope. It saves the work address locally,
     * joins a canteen through fetchAddress, and backs both banners and searchCategories.
     */
    private val bannerRepository = WorkAddressRepository(viewModelScope)
    /**
     * This is an AddressRepository used only for saveDefaultShippingAddress. The
     * CategoryRepository locals inside the reload chains shadow this name.
     */
    private val categoryRepository = AddressRepository()
    private val configRepository = ConfigRepository()
    val banners = bannerRepository.addressState

    /**
     * Set before any checks and cleared on every early return. It is also cleared by
     * invokeOnCompletion, so it stays true until every nested collect in the launched job ends.
     */
    private var selectionInProgress = false
    /**
     * Stays null until a selection resolves. It becomes true once categories are fetched, with the
     * cart also emptied when that was requested. It becomes false when a selection is rejected. A
     * failure in a later step leaves it unchanged.
     */
    val emptyCartResult = MutableStateFlow<Boolean?> (null)

    /**
     * Runs in its own coroutine with a fresh ConfigRepository, so the caller does not wait for it.
     * It only logs the completed result.
     */
    private fun fetchBanners() {
        Timber.d("=====> CategoryViewModel fetchBanners hashCode=${hashCode()}")
        viewModelScope.launch {
            ConfigRepository().fetchBanners(false).collect {
                Timber.d("=====> CategoryViewModel COLLECT fetchBanners")
                if (it.isComplete) {
                    Timber.d("=====> CategoryViewModel COLLECT isComplete fetchBanners")
                    if (it.error != null) {
                        Timber.d("=====> error ${it.error}")
                    } else {
                        Timber.d("=====> banners ${it.dataValue}")
                    }
                }
            }
        }
    }

    /**
     * Reload chain for the remote-save path, called from inside the flow collectors in
     * selectB2BAddress.
     */
    private suspend fun onAddressSaved(address: Address, needsToEmptyCart: Boolean) {
        Timber.d("====> onAddressSaved needsToEmptyCart=$needsToEmptyCart address=$address")
        val repository = SlotRepository()
        // The elvis applies only to the B2B branch. For example, a B2B address with a null
        // canteenId gives "", which ends the call with false. A null hash on a B2C address is
        // caught by isNullOrEmpty.
        val canteenId = if (address.isB2CAddress()) address.hash else address.canteenId ?: ""
        if (canteenId.isNullOrEmpty()) {
            Timber.d("====> onAddressSaved canteenId is null")
            emptyCartResult.value = false
            return
        }
        // Loading or failed emissions are skipped. On success the first slot is selected. If the
        // list is empty, no slot is selected but the chain still continues.
        repository.fetchB2BDeliverySlots(canteenId, address.isB2CAddress()).collect {
            Timber.d("====> onAddressSaved getB2BDeliverySlotsResult collect=$it")
            if (!it.isSuccessWithData) {
                Timber.d("====> onNewB2BAddressSelected: getB2BDeliverySlots still loading or failed")
                return@collect
            }
            val response = it.dataValue
            response?.slotsList?.firstOrNull()?.let { selectedSlot ->
                repository.selectSlot(selectedSlot)
            }
            val memberRepository = MemberRepository()
            // A forced refresh makes the member data reflect the newly saved address.
            memberRepository.fetchMember(forceRefresh = true).collect {
                if (!it.isSuccessWithData) {
                    return@collect
                }
                Timber.d("====> onNewB2BAddressSelected: fetch member success")
                // The config is reloaded and both category caches are cleared before fetching, so
                // the categories match the new canteen.
                configRepository.collectBootstrapConfig()
                CategoryRepository.clearCache()
                CategoryRepository.clearCurrentCategory()
                val categoryRepository = CategoryRepository()
                categoryRepository.fetchCategories().collect { categoryResult ->
                    if (!categoryResult.isComplete) return@collect
                    Timber.d("====> onNewB2BAddressSelected: fetch categories success")
                    if (!needsToEmptyCart) {
                        emptyCartResult.value = true
                        return@collect
                    }
                    val cartRepository = CartRepository()
                    // The local cart and formula cache are cleared only after the server confirms
                    // the cart was emptied. On failure emptyCartResult is not set.
                    cartRepository.emptyCart().collect { cartResponse ->
                        if (cartResponse.isSuccess) {
                            CartManager.instance.clear()
                            FormulaCache.clear()
                            Timber.d("====> onNewB2BAddressSelected: empty cart success")
                            emptyCartResult.value = true
                        }
                    }
                    return@collect
                }
                return@collect
            }
            return@collect
        }
    }

    private fun saveAddress(address: Address) {
        bannerRepository.saveUserWorkAddressLocally(address)
    }

    /**
     * needsToEmptyCart decides whether the server cart is emptied after categories reload.
     */
    fun selectB2BAddress(address: Address, needsToEmptyCart: Boolean = false) {
        Timber.d("====> onNewB2BAddressSelected address=$address needsToEmptyCart=$needsToEmptyCart")
        if (selectionInProgress) {
            Timber.d("====> onNewB2BAddressSelected: selection in progress")
            return
        }
        selectionInProgress = true
        // Compares the address against the static current address. When there is no current
        // address, both values are false, so the selection proceeds and banners are refetched.
        val isSameCanteen = WorkAddressRepository.b2bOrB2cAddress?.isSameCanteen(address) == true
        val isSameEcommerceDisplayType = WorkAddressRepository.b2bOrB2cAddress?.isSameEcommerceDisplayType(address) == true
        val canteenUuid = address.canteenUuid
        // Derived the same way as in onAddressSaved, but an empty value is not rejected here.
        val canteenId = if (address.isB2CAddress()) address.hash else address.canteenId ?: ""
        Timber.d("====> onNewB2BAddressSelected canteenUuid=$canteenUuid canteenId=$canteenId")
        Timber.d("====> onNewB2BAddressSelected isSameEcommerceDisplayType=$isSameEcommerceDisplayType")
        // Only B2B addresses need canteenUuid, which the join step later dereferences with !!.
        if (address.isB2BAddress() && canteenUuid.isNullOrEmpty()) {
            Timber.d("====> onNewB2BAddressSelected canteenUuid is null")
            selectionInProgress = false
            emptyCartResult.value = false
            return
        }
        if (isSameCanteen) {
            Timber.d("====> onNewB2BAddressSelected: same canteen")
            selectionInProgress = false
            emptyCartResult.value = false
            return
        }
        // A different ecommerce display type triggers a banner refetch that runs in parallel with
        // the address switch.
        viewModelScope.launch {
            if (!isSameEcommerceDisplayType) {
                Timber.d("====> onNewB2BAddressSelected: not same ecommerce display type, we need to re-fetch banners")
                fetchBanners()
            }
            // With no alternates, the address is only saved locally, and the reload runs inline
            // instead of through onAddressSaved.
            if (!MemberRepository.hasAlternates()) {
                saveAddress(address)
                val repository = SlotRepository()
                repository.fetchB2BDeliverySlots(canteenId ?: "", address.isB2CAddress()).collect {
                    if (!it.isSuccessWithData) {
                        return@collect
                    }
                    val response = it.dataValue
                    response?.slotsList?.firstOrNull()?.let { selectedSlot ->
                        repository.selectSlot(selectedSlot)
                    }
                    // Alternates from the selected address are stored before the config and
                    // categories reload.
                    MemberRepository.setAlternates(address.alternates)
                    configRepository.collectBootstrapConfig()
                    CategoryRepository.clearCache()
                    CategoryRepository.clearCurrentCategory()
                    val categoryRepository = CategoryRepository()
                    categoryRepository.fetchCategories().collect { categoryResult ->
                        if (!categoryResult.isComplete) return@collect
                        Timber.d("====> onNewB2BAddressSelected: fetch categories success")
                        if (!needsToEmptyCart) {
                            emptyCartResult.value = true
                            return@collect
                        }
                        val cartRepository = CartRepository()
                        cartRepository.emptyCart().collect { cartResponse ->
                            if (cartResponse.isSuccess) {
                                CartManager.instance.clear()
                                FormulaCache.clear()
                                Timber.d("====> onNewB2BAddressSelected: empty cart success")
                                emptyCartResult.value = true
                            }
                        }
                        return@collect
                    }
                }
                return@launch
            } else {
                // For B2C, the address is first saved as the default shipping address.
                // onAddressSaved runs only on a successful emission.
                if (address.isB2CAddress()) {
                    Timber.d("====> onNewB2BAddressSelected: isB2CAddress")
                    categoryRepository.saveDefaultShippingAddress(address).collect {
                        if (!it.isSuccessWithData) {
                            Timber.d("====> onNewB2BAddressSelected: saveDefaultShippingAddress failed")
                            return@collect
                        }
                        Timber.d("====> onNewB2BAddressSelected: saveDefaultShippingAddress success")
                        onAddressSaved(address, needsToEmptyCart)
                        return@collect
                    }
                    return@launch
                }
                if (address.isB2BAddress()) {
                    Timber.d("====> onNewB2BAddressSelected: join canteen")
                    // canteenUuid is non-null here because B2B addresses without one were rejected
                    // earlier. A completed failure only logs.
                    bannerRepository.fetchAddress(canteenUuid!!).collect {
                        if (it.isComplete) {
                            if (it.isSuccessWithData) {
                                Timber.d("====> onNewB2BAddressSelected: join canteen success")
                                onAddressSaved(address, needsToEmptyCart)
                                return@collect
                            } else {
                                Timber.d("====> onNewB2BAddressSelected: join canteen failed")
                                return@collect
                            }
                        }
                    }
                    // An address that is neither B2C nor B2B does nothing on this path apart from
                    // the flag being reset on completion.
                    return@launch
                }
            }
        }.invokeOnCompletion { selectionInProgress = false }
    }

    /**
     * Delegates to the work-address repository's loadAddresses with the raw query.
     */
    fun searchCategories(query: String) {
        viewModelScope.launch {
            bannerRepository.loadAddresses(query)
        }
    }
}
