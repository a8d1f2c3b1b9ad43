/*
 * Wraps the address endpoints in cold flows and keeps a shared, in-memory record of the member's
 * delivery addresses and the chosen shipping address. Each flow emits a loading DataResult first,
 * then exactly one completed DataResult, carrying either mapped data or an error enriched with a
 * user message and reported to Crashlytics. The companion object holds state for the whole
 * process: a HashMap under two keys, plus two MutableStateFlows exposed read-only. cacheAddresses
 * writes both the map and addressesFlow. cacheSelectedAddress writes only the map, so the selected
 * address in the map and in selectedAddressFlow can differ. setSelectedAddress updates both and
 * may also trigger SlotRepository to reload slots.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiAddress
import com.renravia.labellevie.data.models.response.ApiAddressError
import com.renravia.labellevie.data.models.response.ApiStock
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.getAddressPropertyName
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.time.ZonedDateTime
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber
import app.util2.GsonUtils
import app.util2.Result2 as Result
import app.util2.parisZone
import app.util2.safeApiCall

class AddressRepository : BaseRepository() {

    /**
     * Both the shipping and billing flags are forced on before sending. On success, the server's
     * copy is added to the cache and may become the selected address. Nothing runs until the
     * returned flow is collected.
     */
    suspend fun addAddress(address: Address): Flow<DataResult<Address>> {
        return flow {
            emit(DataResult(isLoading = true))
            val result = safeApiCall(Dispatchers.IO) {
                val apiAddress = address.map().apply {
                    isShippingAddress = true
                    isBillingAddress = true
                }
                ApiProvider.service.createAddress(apiAddress)
            }
            when (result) {
                is Result.Success -> {
                    // A Success here is assumed to carry an ApiAddress; the cast throws inside the
                    // flow if it does not.
                    val resultApiAddress: ApiAddress = result.data as ApiAddress
                    val resultAddress = resultApiAddress.map()
                    val cachedAddresses = getCachedAddresses()
                    // The membership check uses the address that was passed in, while the server's
                    // mapped copy is the one added.
                    if (cachedAddresses.contains(address).not()) {
                        cachedAddresses.add(resultAddress)
                    }
                    // The list is written back even when nothing was added, which republishes it
                    // to addressesFlow.
                    cacheAddresses(cachedAddresses)
                    // The count is read again after caching. For example, adding to an empty cache
                    // gives size 1, so the new address is selected even if the server did not flag
                    // it as shipping.
                    if (getCachedAddresses().size == 1 || resultAddress.isShippingAddress) {
                        // The member default takes the server's copy. The update is skipped when
                        // there is no member.
                        MemberRepository.member?.defaultShippingAddress = resultAddress
                        // setSelectedAddress also updates selectedAddressFlow and may clear and
                        // refetch delivery slots for this address.
                        setSelectedAddress(resultAddress)
                        MemberRepository.setAlternates(resultAddress.alternates)
                    }
                    emit(DataResult(resultAddress, isComplete = true))
                }
                is Result.Error -> {
                    // The DataResult wraps the Result.Error itself, and the apply block mutates
                    // that same error object before it is emitted. The when takes the first
                    // matching case: network, then unknown, then a backend reply.
                    val data = DataResult<Address>(error = result, isComplete = true).apply {
                        when {
                            error?.isNetworkError == true -> {
                                Timber.d("====> isNetworkError")
                                // When App.instance is null, orEmpty leaves an empty message
                                // instead of failing.
                                val errorMessage = App.instance?.getString(R.string.error_message_network_error).orEmpty()
                                error?.error = errorMessage
                                // The exception is only recorded for reporting; it is never
                                // thrown, so the flow still completes with the error result.
                                Firebase.crashlytics.recordException(NetworkErrorException("dataType:${Address::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            error?.isUnknownError == true -> {
                                Timber.d("====> isUnknownError")
                                val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(UnknownErrorException("dataType:${Address::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            else -> {
                                Timber.d("====> ${error?.code} ${error?.message}")
                                // A 401 is flagged as an invalid token, but the rest of the branch
                                // still runs and the error is still reported.
                                if (error?.code == 401) {
                                    error?.isInvalidToken = true
                                }

                                // The raw error body is parsed into a validation error. No body,
                                // or a parse that gives null, leads to the generic message below.
                                val validationError = error?.errorBody?.let { GsonUtils.fromJsonSafely<ApiValidationError>(GsonProvider.gson, it, ApiAddressError::class.java) }
                                if (validationError != null) {
                                    // The server's message replaces the text only when present,
                                    // while errors is always overwritten, even with null.
                                    validationError.message?.let { error?.error = it }
                                    error?.errors = validationError.errors
                                } else {
                                    // Runs whenever the error object exists, so any reply without
                                    // a parsable body gets the unknown-error text.
                                    error?.let {
                                        val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                        error?.error = errorMessage
                                    }
                                }
                                // Each field error becomes "[name, value]", with the key passed
                                // through getAddressPropertyName, joined by joinToString's default
                                // ", ". For example, two entries give "[a, x], [b, y]"; null
                                // errors give "".
                                val errorMessage = error?.errors?.entries?.let { kvSet ->
                                    kvSet.joinToString {
                                        val propertyName = getAddressPropertyName(it.key)
                                        "[$propertyName, ${it.value}]"
                                    }
                                }.orEmpty()
                                // The report combines the final user-facing text with the field
                                // list, so both appear in one Crashlytics message.
                                val e = BackendErrorException("dataType:${Address::class.java.typeName} -- errorMessage:${error?.error}, $errorMessage")
                                Firebase.crashlytics.recordException(e)
                            }
                        }
                    }
                    // Emitted after logging; the error result is marked complete, so no further
                    // value follows from this flow.
                    Timber.d("====> result=$data")
                    emit(data)
                }
            }
        }
    }

    /**
     * Deletes on the server, then removes the address from the cached list, the cached selection
     * and selectedAddressFlow. The member's default shipping address is not changed here.
     */
    suspend fun removeAddress(addressId: String): Flow<DataResult<Boolean>> {
        return flow {
            emit(DataResult(isLoading = true))
            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.deleteAddress(addressId)
            }
            when (result) {
                is Result.Success -> {
                    // in cache
                    val cachedAddresses = getCachedAddresses()
                    // Ids are compared in string form because addressId is a String. An index of
                    // -1 means the address was not cached, and the list is still republished
                    // unchanged.
                    val index = cachedAddresses.indexOfFirst { address -> address.id.toString() == addressId }
                    if (index != -1) {
                        cachedAddresses.removeAt(index)
                    }
                    cacheAddresses(cachedAddresses)

                    // cache selected address
                    val selectedCachedAddress = getSelectedCachedAddress()
                    // The map's selection and the flow's selection are checked separately, since
                    // either can hold the deleted address without the other.
                    if (selectedCachedAddress != null && selectedCachedAddress.id.toString() == addressId) {
                        removeFromCacheSelectedAddress()
                    }

                    // live data selected address
                    val selectedShippingAddress = getSelectedShippingAddress()
                    if (selectedShippingAddress != null && selectedShippingAddress.id.toString() == addressId) {
                        // Setting null tells collectors that no shipping address is selected;
                        // isAddressRequired becomes true as a result.
                        selectedAddressState.value = null
                    }

                    emit(DataResult(true, isComplete = true))
                }
                is Result.Error -> {
                    // Same classification as in addAddress; only the dataType in the Crashlytics
                    // messages changes, here to Boolean's type name.
                    val data = DataResult<Boolean>(error = result, isComplete = true).apply {
                        when {
                            error?.isNetworkError == true -> {
                                Timber.d("====> isNetworkError")
                                val errorMessage = App.instance?.getString(R.string.error_message_network_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(NetworkErrorException("dataType:${Boolean::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            error?.isUnknownError == true -> {
                                Timber.d("====> isUnknownError")
                                val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(UnknownErrorException("dataType:${Boolean::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            else -> {
                                Timber.d("====> ${error?.code} ${error?.message}")
                                if (error?.code == 401) {
                                    error?.isInvalidToken = true
                                }
                                // The address validation parser is used here as well, although a
                                // deletion returns no address.
                                val validationError = error?.errorBody?.let { GsonUtils.fromJsonSafely<ApiValidationError>(GsonProvider.gson, it, ApiAddressError::class.java) }
                                if (validationError != null) {
                                    validationError.message?.let { error?.error = it }
                                    error?.errors = validationError.errors
                                } else {
                                    error?.let {
                                        val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                        error?.error = errorMessage
                                    }
                                }
                                val errorMessage = error?.errors?.entries?.let { kvSet ->
                                    kvSet.joinToString {
                                        val propertyName = getAddressPropertyName(it.key)
                                        "[$propertyName, ${it.value}]"
                                    }
                                }.orEmpty()
                                val e = BackendErrorException("dataType:${Boolean::class.java.typeName} -- errorMessage:${error?.error}, $errorMessage")
                                Firebase.crashlytics.recordException(e)
                            }
                        }
                    }
                    Timber.d("====> result=$data")
                    emit(data)
                }
            }
        }
    }

    /**
     * Replaces the whole cached list with the server's delivery (non-work) addresses. Anything cached before is
     * dropped, including addresses added through addAddress.
     */
    suspend fun fetchAddresses(): Flow<DataResult<List<Address>>> {
        Timber.d("====> fetchAddresses")
        return flow {
            emit(DataResult(isLoading = true))
            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.fetchAddresses()
            }
            when (result) {
                is Result.Success -> {
                    // Unchecked cast; the element type is not verified at runtime, so a wrong
                    // payload would fail later, when items are mapped.
                    val resultData = result.data as PaginatedResult<ApiAddress>
                    // Every address is mapped before filtering, work addresses included.
                    val addresses = resultData.results.map { it.map() }

                    // Only the delivery addresses are kept in the cache; the work addresses (canteen,
                    // cafeteria, kiosk) are WorkAddressRepository's.
                    val deliveryAddresses = mutableListOf<Address>()
                    addresses.forEach { address ->
                        if (!address.isB2BAddress()) {
                            deliveryAddresses.add(address)
                        }
                    }
                    // An empty response, or one with only work addresses, stores and emits an empty
                    // list. That is different from the null set by clearCache.
                    cacheAddresses(deliveryAddresses)

                    // Only the filtered list is emitted; the selected address is not revalidated
                    // against the new list.
                    val data = DataResult<List<Address>>(deliveryAddresses, isComplete = true)
                    emit(data)
                }
                is Result.Error -> {
                    // Error handling matches addAddress. The dataType reported is List's Java type
                    // name, so the element type is not recorded.
                    val data = DataResult<List<Address>>(error = result, isComplete = true).apply {
                        when {
                            error?.isNetworkError == true -> {
                                Timber.d("====> isNetworkError")
                                val errorMessage = App.instance?.getString(R.string.error_message_network_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(NetworkErrorException("dataType:${List::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            error?.isUnknownError == true -> {
                                Timber.d("====> isUnknownError")
                                val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(UnknownErrorException("dataType:${List::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            else -> {
                                Timber.d("====> ${error?.code} ${error?.message}")
                                if (error?.code == 401) {
                                    error?.isInvalidToken = true
                                }
                                val validationError = error?.errorBody?.let { GsonUtils.fromJsonSafely<ApiValidationError>(GsonProvider.gson, it, ApiAddressError::class.java) }
                                if (validationError != null) {
                                    validationError.message?.let { error?.error = it }
                                    error?.errors = validationError.errors
                                } else {
                                    error?.let {
                                        val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                        error?.error = errorMessage
                                    }
                                }
                                val errorMessage = error?.errors?.entries?.let { kvSet ->
                                    kvSet.joinToString {
                                        val propertyName = getAddressPropertyName(it.key)
                                        "[$propertyName, ${it.value}]"
                                    }
                                }.orEmpty()
                                val e = BackendErrorException("dataType:${List::class.java.typeName} -- errorMessage:${error?.error}, $errorMessage")
                                Firebase.crashlytics.recordException(e)
                            }
                        }
                    }
                    Timber.d("====> result=$data")
                    emit(data)
                }
            }
        }
    }

    /**
     * Returns the stock for the given alternate without touching any cached address or selection
     * state.
     */
    suspend fun fetchCartStockForAlternate(alternate: String): Flow<DataResult<ApiStock>> {
        Timber.d("=====> fetchCartStockForAlternate alternate=$alternate")
        return flow {
            emit(DataResult(isLoading = true))
            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.fetchCartStock(alternate)
            }
            when (result) {
                is Result.Success -> {
                    // Also an unchecked cast; a Success of another type would throw while
                    // collecting.
                    val data = result.data as ApiStock
                    emit(DataResult(data, isComplete = true))
                }
                is Result.Error -> {
                    // Failures go through the same address error parsing as the other calls, even
                    // though the payload is stock data.
                    val data = DataResult<ApiStock>(error = result, isComplete = true).apply {
                        when {
                            error?.isNetworkError == true -> {
                                Timber.d("====> isNetworkError")
                                val errorMessage = App.instance?.getString(R.string.error_message_network_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(NetworkErrorException("dataType:${ApiStock::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            error?.isUnknownError == true -> {
                                Timber.d("====> isUnknownError")
                                val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(UnknownErrorException("dataType:${ApiStock::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            else -> {
                                Timber.d("====> ${error?.code} ${error?.message}")
                                if (error?.code == 401) {
                                    error?.isInvalidToken = true
                                }
                                val validationError = error?.errorBody?.let { GsonUtils.fromJsonSafely<ApiValidationError>(GsonProvider.gson, it, ApiAddressError::class.java) }
                                if (validationError != null) {
                                    validationError.message?.let { error?.error = it }
                                    error?.errors = validationError.errors
                                } else {
                                    error?.let {
                                        val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                        error?.error = errorMessage
                                    }
                                }
                                val errorMessage = error?.errors?.entries?.let { kvSet ->
                                    kvSet.joinToString {
                                        val propertyName = getAddressPropertyName(it.key)
                                        "[$propertyName, ${it.value}]"
                                    }
                                }.orEmpty()

                                val e = BackendErrorException("dataType:${ApiStock::class.java.typeName} -- errorMessage:${error?.error}, $errorMessage")
                                Firebase.crashlytics.recordException(e)
                            }
                        }
                    }
                    Timber.d("====> result=$data")
                    emit(data)
                }
            }
        }
    }

    /**
     * Unlike the other methods it is not suspend, but the returned flow is still cold and does the
     * call only on collection.
     */
    fun saveDefaultShippingAddress(address: Address): Flow<DataResult<Address>> {
        Timber.d("====> saveDefaultShippingAddress address=$address")
        return flow {
            emit(DataResult(isLoading = true))
            val result = safeApiCall(Dispatchers.IO) {
                // The whole address is sent as the new default; the request body comes from the
                // same map() used for creation and updates.
                val apiDefaultAddress: ApiAddress = address.map()
                ApiProvider.service.setDefaultShippingAddress(apiDefaultAddress)
            }
            when (result) {
                is Result.Success -> {
                    // On success only the mapped server copy is emitted. The cache, selection and
                    // member stay untouched, so callers must propagate it themselves.
                    val apiAddress: ApiAddress = result.data
                    val savedDefaultShippingAddress = apiAddress.map()
                    emit(DataResult(savedDefaultShippingAddress, isComplete = true))
                }
                is Result.Error -> {
                    // Same error enrichment as addAddress, reported under Address's type name.
                    val data = DataResult<Address>(error = result, isComplete = true).apply {
                        when {
                            error?.isNetworkError == true -> {
                                Timber.d("====> isNetworkError")
                                val errorMessage = App.instance?.getString(R.string.error_message_network_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(NetworkErrorException("dataType:${Address::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            error?.isUnknownError == true -> {
                                Timber.d("====> isUnknownError")
                                val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(UnknownErrorException("dataType:${Address::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            else -> {
                                Timber.d("====> ${error?.code} ${error?.message}")
                                if (error?.code == 401) {
                                    error?.isInvalidToken = true
                                }
                                val validationError = error?.errorBody?.let { GsonUtils.fromJsonSafely<ApiValidationError>(GsonProvider.gson, it, ApiAddressError::class.java) }
                                if (validationError != null) {
                                    validationError.message?.let { error?.error = it }
                                    error?.errors = validationError.errors
                                } else {
                                    error?.let {
                                        val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                        error?.error = errorMessage
                                    }
                                }
                                val errorMessage = error?.errors?.entries?.let { kvSet ->
                                    kvSet.joinToString {
                                        val propertyName = getAddressPropertyName(it.key)
                                        "[$propertyName, ${it.value}]"
                                    }
                                }.orEmpty()

                                val e = BackendErrorException("dataType:${Address::class.java.typeName} -- errorMessage:${error?.error}, $errorMessage")
                                Firebase.crashlytics.recordException(e)
                            }
                        }
                    }
                    Timber.d("====> result=$data")
                    emit(data)
                }
            }
        }
    }

    /**
     * On success, the server's copy replaces the matching address in the member default, the
     * cached list and the selection. Matching is by id, and an address missing from the cache is
     * appended.
     */
    suspend fun updateAddress(address: Address): Flow<DataResult<Address>> {
        Timber.d("====> updateAddress address=$address")
        return flow {
            emit(DataResult(isLoading = true))
            // The id goes in the path and the mapped body both carry the address, so address.id
            // must identify the server record.
            val result = safeApiCall(Dispatchers.IO) {
                val apiAddressId = address.id
                val apiAddress = address.map()
                ApiProvider.service.updateAddress(apiAddressId, apiAddress)
            }
            when (result) {
                is Result.Success -> {
                    val apiAddress: ApiAddress = result.data
                    val updatedAddress = apiAddress.map()

                    // If it was the default address of the member update it.
                    val memberDefaultShippingAddress: Address? = MemberRepository.getMemberFlow().value?.defaultShippingAddress
                    if (memberDefaultShippingAddress != null) {
                        if (updatedAddress.id == memberDefaultShippingAddress.id) {
                            Timber.d("====> update member live data default address")
                            // This mutates the member object in place; no new value is assigned to
                            // the member flow, so its collectors are not notified by this line.
                            MemberRepository.getMemberFlow().value?.defaultShippingAddress = updatedAddress
                        }
                    }

                    // in cache
                    val cachedAddresses = getCachedAddresses()
                    // Matched by id, not by equality, so a changed copy still finds its old slot.
                    val index = cachedAddresses.indexOfFirst { address ->
                        address.id == updatedAddress.id
                    }
                    if (index != -1) {
                        cachedAddresses[index] = updatedAddress
                    } else {
                        // Appending covers an address updated before it was ever fetched into the
                        // cache.
                        cachedAddresses.add(updatedAddress)
                    }
                    cacheAddresses(cachedAddresses)

                    // cache selected address
                    val selectedCachedAddress = getSelectedCachedAddress()
                    if (selectedCachedAddress != null) {
                        if (selectedCachedAddress.id == updatedAddress.id) {
                            // The cached selection is replaced, and selectedAddressState too when
                            // it holds the same address. Addresses are equal by id, so the state
                            // is emptied first, or it would keep the old instance.
                            cacheSelectedAddress(updatedAddress)
                            if (selectedAddressState.value?.id == updatedAddress.id) {
                                selectedAddressState.value = null
                                selectedAddressState.value = updatedAddress
                            }
                        } else {
                            // When another address is selected and flagged as shipping, it is
                            // selected again. That republishes it, re-adds it to the cache if
                            // missing, and may refetch slots.
                            if (selectedCachedAddress.isShippingAddress) {
                                setSelectedAddress(selectedCachedAddress)
                                MemberRepository.setAlternates(selectedCachedAddress.alternates)
                            }
                        }
                    }
                    emit(DataResult(updatedAddress, isComplete = true))
                }
                is Result.Error -> {
                    // Same classification as addAddress; validation field errors from the server
                    // end up in error.errors for the form to show.
                    val data = DataResult<Address>(error = result, isComplete = true).apply {
                        when {
                            error?.isNetworkError == true -> {
                                Timber.d("====> isNetworkError")
                                val errorMessage = App.instance?.getString(R.string.error_message_network_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(NetworkErrorException("dataType:${Address::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            error?.isUnknownError == true -> {
                                Timber.d("====> isUnknownError")
                                val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                error?.error = errorMessage
                                Firebase.crashlytics.recordException(UnknownErrorException("dataType:${Address::class.java.typeName} -- errorMessage:$errorMessage"))
                            }
                            else -> {
                                Timber.d("====> ${error?.code} ${error?.message}")
                                if (error?.code == 401) {
                                    error?.isInvalidToken = true
                                }
                                val validationError = error?.errorBody?.let { GsonUtils.fromJsonSafely<ApiValidationError>(GsonProvider.gson, it, ApiAddressError::class.java) }
                                if (validationError != null) {
                                    validationError.message?.let { error?.error = it }
                                    error?.errors = validationError.errors
                                } else {
                                    error?.let {
                                        val errorMessage = App.instance?.getString(R.string.error_message_unknown_error).orEmpty()
                                        error?.error = errorMessage
                                    }
                                }
                                val errorMessage = error?.errors?.entries?.let { kvSet ->
                                    kvSet.joinToString {
                                        val propertyName = getAddressPropertyName(it.key)
                                        "[$propertyName, ${it.value}]"
                                    }
                                }.orEmpty()

                                val e = BackendErrorException("dataType:${Address::class.java.typeName} -- errorMessage:${error?.error}, $errorMessage")
                                Firebase.crashlytics.recordException(e)
                            }
                        }
                    }
                    Timber.d("====> result=$data")
                    emit(data)
                }
            }
        }
    }

    /**
     * The state here is static for the process and shared by every AddressRepository instance.
     * clearCache resets all of it at once.
     */
    companion object : BaseRepository.BaseCompanion() {

        /**
         * Map keys. Values are read back with unchecked casts, so KEY_ALL_ADDRESS must always hold
         * a List of Address and KEY_SELECTED_ADDRESS an Address.
         */
        private const val KEY_ALL_ADDRESS = "KEY_ALL_ADDRESS"
        private const val KEY_SELECTED_ADDRESS = "KEY_SELECTED_ADDRESS"

        /**
         * null means nothing loaded yet or cleared, as opposed to an empty list from the server.
         */
        private val allAddressesState = MutableStateFlow<List<Address>?>(null)
        /**
         * Holds what the UI sees as the selected address; it is only written here by
         * setSelectedAddress, removeAddress, updateAddress and clearCache.
         */
        private val selectedAddressState = MutableStateFlow<Address?>(null)
        val addressesFlow: StateFlow<List<Address>?> = allAddressesState.asStateFlow()
        val selectedAddressFlow: StateFlow<Address?> = selectedAddressState.asStateFlow()

        /**
         * Holds at most the two keyed entries. It is written without locking from whichever thread
         * runs the flow.
         */
        private val addressCache = HashMap<String, Any>()

        /**
         * A work address with hot choice enabled wins. Otherwise the answer comes from the
         * selected shipping address in selectedAddressFlow, not from the map, and is false when
         * none is selected.
         */
        fun isHotChoiceEnabled(): Boolean {
            Timber.d("====> isHotChoiceEnabled")
            val b2BAddress = WorkAddressRepository.b2bOrB2cAddress
            if (b2BAddress != null && b2BAddress.isHotChoiceEnabled) {
                return true
            }
            val b2bOrB2cAddress = WorkAddressRepository.b2bOrB2cAddress
            Timber.d("====> AddressB2BRepository.getB2BAddress()=${b2bOrB2cAddress?.toDebugString()}")
            val selectedShippingAddress = getSelectedShippingAddress()
            Timber.d("====> selectedShippingAddress()${selectedShippingAddress?.toDebugString()}")
            // Reads the flow again rather than reusing the value logged above; a missing address
            // or flag yields false.
            val hotChoiceEnabled = getSelectedShippingAddress()?.isHotChoiceEnabled ?: false
            return hotChoiceEnabled
        }

        /**
         * True only when the member's next check time is strictly before now in parisZone. For
         * example, a check at 10:00 read at 10:01 gives true, and the same instant gives false.
         * With no member or no date, it is false.
         */
        fun isNeededConfirmShippingAddress(): Boolean {
            val nextShippingAddressCheckAt = MemberRepository.member?.nextShippingAddressCheckAt
            Timber.d("====> isNeededConfirmShippingAddres nextShippingAddressCheckAt=$nextShippingAddressCheckAt")
            Timber.d("====> now=${ZonedDateTime.now(parisZone)}")
            if (MemberRepository.member?.nextShippingAddressCheckAt != null) {
                return MemberRepository.member?.nextShippingAddressCheckAt?.isBefore(ZonedDateTime.now(parisZone)) == true
            }
            return false
        }

        /**
         * Returns a new mutable copy, or an empty list when nothing is cached. Callers may edit it
         * freely, but changes persist only after passing it back to cacheAddresses.
         */
        fun getCachedAddresses(): MutableList<Address> {
            val addresses = (addressCache[KEY_ALL_ADDRESS] as List<Address>?)?.toMutableList() ?: mutableListOf()
            return addresses
        }

        /**
         * Stores the given list reference in both the map and the state flow. StateFlow skips a
         * value equal to its current one, so republishing an equal list does not notify
         * collectors.
         */
        fun cacheAddresses(addresses: List<Address>) {
            Timber.d("====> cacheAddresses addresses=$addresses")
            addressCache[KEY_ALL_ADDRESS] = addresses

            // Update live data
            allAddressesState.value = addresses
        }

        /**
         * Reads only the map, which may disagree with selectedAddressFlow after
         * cacheSelectedAddress or removeFromCacheSelectedAddress.
         */
        fun getSelectedCachedAddress(): Address? {
            val selectedAddress = addressCache[KEY_SELECTED_ADDRESS] as Address?
            return selectedAddress
        }

        /**
         * Return the selected [Address] from the cache.
         * In some case, the [Address] can be in the cache but it's not the selected address.
         * In those cases, the first [Address] which [Address.isShippingAddress] will be the
         * selected address and returned here.
         **/
        fun getSelectedShippingAddressOrDefault(): Address? {
            // A cached selection is returned even if it is not flagged as a shipping address.
            val selectedCachedAddress = getSelectedCachedAddress()
            if (selectedCachedAddress != null) {
                return selectedCachedAddress
            }
            val cachedAddresses = getCachedAddresses()
            cachedAddresses.forEach { address ->
                if (address.isShippingAddress) {
                    // The fallback is stored in the map only, so selectedAddressFlow stays
                    // unchanged and no slots are reloaded.
                    cacheSelectedAddress(address)
                    return address
                }
            }
            // Reached when nothing is selected and no cached address is flagged as shipping,
            // including an empty cache.
            return null
        }

        fun getSelectedShippingAddress(): Address? {
            // This can be null while the map still holds a selection, for example after
            // getSelectedShippingAddressOrDefault picks a fallback.
            return selectedAddressFlow.value
        }

        /**
         * Writes the map only; no flow is updated and no collector is told.
         */
        fun cacheSelectedAddress(address: Address) {
            Timber.d("====> cacheSelectedAddress address=$address")
            addressCache[KEY_SELECTED_ADDRESS] = address
        }

        fun setSelectedAddress(address: Address) {
            Timber.d("====> setSelectedAddress address=$address")
            // Update cache
            cacheSelectedAddress(address)

            // Keeps the invariant that the selected address also appears in the cached list, using
            // Address equality on a fresh copy.
            if (!containsAddress(address)) {
                Timber.d("====> not in list of addresses, add it !")
                // Selected address is not yet in addresses list
                val addresses = getCachedAddresses().apply {
                    add(address)
                }
                cacheAddresses(addresses)
            }
            // An address equal to the current value is not re-emitted by StateFlow, which is why
            // updateAddress sets null first.
            selectedAddressState.value = address
            Timber.d("====> hasSelectedShippingAddress=${hasSelectedAddress()}")
            // Slots are reloaded for this address only when clearSlotsIfNotForAddress returns
            // true.
            if (SlotRepository.clearSlotsIfNotForAddress(address)) {
                SlotRepository.fetchSlotsAndSelectFirstValid(address)
            }
        }

        fun containsAddress(address: Address): Boolean {
            // Uses Address equality, not identity, against a copy of the cached list.
            return getCachedAddresses().contains(address)
        }

        fun hasSelectedAddress(): Boolean {
            return getSelectedShippingAddress() != null
        }

        // An address must be added while no shipping address is selected.
        val isAddressRequired: Boolean get() = !hasSelectedAddress()

        /**
         * Only the map entry is removed; selectedAddressFlow keeps its value unless the caller
         * clears it too.
         */
        fun removeFromCacheSelectedAddress() {
            Timber.d("====> removeFromCacheSelectedAddress")
            addressCache.remove(KEY_SELECTED_ADDRESS)
        }

        /**
         * Makes the member's default shipping address the selected one, and does nothing when
         * there is no member or no default.
         */
        fun updateMemberSelectedAddress() {
            Timber.d("===> updateMemberSelectedAddress")
            val member = MemberRepository.getMemberFlow().value
            val defaultShippingAddress = member?.defaultShippingAddress
            if (defaultShippingAddress != null) {
                Timber.d("====> Member as a selected shipping address =$defaultShippingAddress")
                val selectedCachedAddress = getSelectedCachedAddress()
                // Compared by identity, so a distinct instance equal to the cached selection still
                // triggers setSelectedAddress and a possible slot reload.
                if (selectedCachedAddress == null || defaultShippingAddress !== selectedCachedAddress) {
                    Timber.d("====> set it as selected address")
                    setSelectedAddress(defaultShippingAddress)
                }
            }
        }

        /**
         * Both flows go back to null rather than empty, so collectors see the not-loaded state
         * again; the map loses both keys.
         */
        override fun clearCache() {
            Timber.d("=====> AddressRepository clearCache")
            allAddressesState.value = null
            addressCache.clear()
            selectedAddressState.value = null
        }
    }
}
