/*
 * Holds the address screen's state and starts each address, stock, default-address and category
 * request in viewModelScope. Each returned flow is collected by a collector that is handed this
 * view model and writes into its LiveData fields, every value wrapped in CartErrorValue.
 * viewModelScope runs on the main dispatcher, so those assignments happen on the main thread, and
 * running requests stop when the view model is cleared.
 */
package app.address.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.renravia.labellevie.data.models.response.ApiStock
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Address

import kotlinx.coroutines.launch

import app.recycler.CartErrorValue
import app.util2.Result2 as Result

import timber.log.Timber

class AddressViewModel : ViewModel() {

    private val addressRepository: AddressRepository = AddressRepository()
    private val cartRepository: MemberRepository = MemberRepository()
    private val configRepository: ConfigRepository = ConfigRepository()
    /**
     * Made with asLiveData, so the shared flow is collected only while this LiveData has an active
     * observer, and its value stays null until the first emission after that.
     */
    private val addresses = AddressRepository.addressesFlow.asLiveData<List<Address?>?>()

    /**
     * The collectors write these fields: addedAddress by AddAddressCollector, updatedAddress by
     * UpdateAddressCollector, deleteResult by DeleteAddressCollector, memberCheckResult by
     * DefaultAddressCollector, stockByAddress by StockCollector and categoriesLoaded by
     * CategoriesCollector.
     */
    private val addedAddress = MutableLiveData<CartErrorValue<Address?>?>()
    private val updatedAddress = MutableLiveData<CartErrorValue<Address?>?>()
    private val deleteResult = MutableLiveData<CartErrorValue<Boolean?>?>()
    private val memberCheckResult = MutableLiveData<CartErrorValue<Boolean?>?>()
    private val stockByAddress = MutableLiveData<CartErrorValue<Pair<Address, ApiStock>?>?>()
    /**
     * Five collectors share this field, so a later failure replaces an earlier error. Those same
     * five set loadingState to true, and DefaultAddressCollector and StockCollector set it back to
     * false.
     */
    private val errorState = MutableLiveData<CartErrorValue<Result.Error?>?>()
    private val loadingState = MutableLiveData<CartErrorValue<Boolean?>?>()
    private val categoriesLoaded = MutableLiveData<CartErrorValue<Boolean?>?>()



    init {
        // No observer can be attached yet, so this logs null.
        Timber.d("====> init addresses.value =${addresses.value}")
        // Without a token no fetch starts. InitAddressesCollector only logs the result, so
        // observers still see whatever addressesFlow emits.
        if(AuthRepository.hasToken()) {
            viewModelScope.launch {
                addressRepository.fetchAddresses().collect(InitAddressesCollector)
            }
        }

    }



    fun addAddress(address: Address) {
        Timber.d("====> addAddress address=$address")
        viewModelScope.launch {
            // Each call launches its own collection with a new collector, so repeated calls run
            // concurrent requests whose results land in the same LiveData fields.
            addressRepository.addAddress(address).collect(AddAddressCollector(this@AddressViewModel))
        }
    }

    fun deleteAddress(addressId: String) {
        Timber.d("====> deleteAddress addressId=$addressId")
        viewModelScope.launch {
            addressRepository.removeAddress(addressId).collect(DeleteAddressCollector(this@AddressViewModel))
        }
    }

    fun updateAddress(address: Address) {
        Timber.d("====> updateAddress address=$address")
        viewModelScope.launch {
            addressRepository.updateAddress(address).collect(UpdateAddressCollector(this@AddressViewModel))
        }
    }

    fun getAddressRepository(): AddressRepository {
        return addressRepository
    }

    fun getConfigRepository(): ConfigRepository {
        return configRepository
    }

    fun getCartRepository(): MemberRepository {
        return cartRepository
    }

    fun fetchCartStockForAlternate(address: Address) {
        // A null mainAlternate is sent as an empty string. The full address goes to StockCollector
        // so that the stock result can be paired with it.
        val alternate = address.mainAlternate.orEmpty()
        Timber.d("====> fetchCartStockForAlternate alternate=$alternate")
        viewModelScope.launch {
            addressRepository.fetchCartStockForAlternate(alternate)
                .collect(StockCollector(this@AddressViewModel, address))
        }
    }


    /**
     * The getters return the mutable LiveData so the separate collector classes can assign values.
     */
    fun getAddedAddress(): MutableLiveData<CartErrorValue<Address?>?> {
        return addedAddress
    }

    fun getUpdatedAddress(): MutableLiveData<CartErrorValue<Address?>?> {
        return updatedAddress
    }

    fun getDeleteResult(): MutableLiveData<CartErrorValue<Boolean?>?> {
        return deleteResult
    }

    fun getAddresses(): LiveData<List<Address?>?> {
        return addresses
    }

    fun getStockByAddress(): MutableLiveData<CartErrorValue<Pair<Address, ApiStock>?>?> {
        return stockByAddress
    }

    fun getCategoriesLoaded(): MutableLiveData<CartErrorValue<Boolean?>?> {
        return categoriesLoaded
    }

    fun getErrorState(): MutableLiveData<CartErrorValue<Result.Error?>?> {
        return errorState
    }

    fun getLoadingState(): MutableLiveData<CartErrorValue<Boolean?>?> {
        return loadingState
    }

    fun getMemberCheckResult(): MutableLiveData<CartErrorValue<Boolean?>?> {
        return memberCheckResult
    }

    /**
     * Setting the default shipping address goes through MemberRepository.updateDefaultShippingAddress. On
     * success, DefaultAddressCollector reloads the bootstrap config.
     */
    fun updateDefaultShippingAddress(addressId: String) {
        Timber.d("====> updateDefaultShippingAddress addressId=$addressId")
        viewModelScope.launch {
            cartRepository.updateDefaultShippingAddress(addressId)
                .collect(DefaultAddressCollector(this@AddressViewModel))
        }
    }

    fun fetchCategories() {
        Timber.d("=====> CategoryViewModel fetchCategories")
        viewModelScope.launch {
            // Reset the cached category state before fetching again
            CategoryRepository.clearCurrentCategory()
            CategoryRepository.clearCache()
            // A fresh repository is built on each call after the shared category state is cleared.
            // CategoriesCollector reports only completion, through categoriesLoaded.
            val categoryRepository = CategoryRepository()
            categoryRepository.fetchCategories().collect(CategoriesCollector(this@AddressViewModel))
        }
    }

}
