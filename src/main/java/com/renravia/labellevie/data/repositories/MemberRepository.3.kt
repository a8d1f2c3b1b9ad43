package com.renravia.labellevie.data.repositories

import api.ApiProvider
import app.cart.CartManager
import com.renravia.labellevie.App
import com.renravia.labellevie.R
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.renravia.labellevie.data.models.response.ApiAlternates
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.isEqual
import com.renravia.labellevie.domain.entities.Member
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.delivery.data.DataResult
import json.jsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import app.util2.Result2
import network.parseErrorBody
import app.util2.safeApiCall
import timber.log.Timber

/**
 * Member account calls. Each method returns a cold flow: nothing is sent until it is collected,
 * and each collection repeats the request. It emits a loading state, then one completed state with
 * either data or the error.
 */
class MemberRepository : BaseRepository() {

    suspend fun updateReplaceAllowed(isReplaceAllowed: Boolean): Flow<DataResult<Any?>> {
        Timber.d("=====> updateMemberIsReplaceAllowed isReplaceAllowed=$isReplaceAllowed")
        return flow {
            emit(DataResult<Any?>(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().updateMemberIsReplaceAllowed(isReplaceAllowed) }) {
                is Result2.Success -> {
                    // Only a request the server accepted updates the shared flag; on error it
                    // keeps its previous value.
                    replaceAllowedState.value = isReplaceAllowed
                    emit(DataResult(data = result.data, isLoading = false, isComplete = true))
                }
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    suspend fun updateOneSignalPlayerId(playerId: String?, oneSignalId: String?): Flow<DataResult<Any?>> {
        Timber.d("=====> updateMemberOneSignalPlayerId playerId=$playerId oneSignalId=$oneSignalId")
        return flow {
            emit(DataResult<Any?>(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().updateMemberOneSignalPlayerId(playerId, oneSignalId) }) {
                is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    suspend fun updateOptinSettings(optinEmail: Boolean, optinSms: Boolean, optinPush: Boolean): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.get().updateMemberOptinSettings(optinEmail, optinSms, optinPush)
        }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    suspend fun updateOptinPushIfNeeded(isPushAccepted: Boolean) {
        Timber.d("=====> updateMemberOptinPushIfNeeded isPushAccepted=$isPushAccepted")
        // With no cached member nothing is sent. An unchanged push setting also skips the request.
        val currentMember = getMember() ?: return
        if (currentMember.optinPush == isPushAccepted) return
        Timber.d("=====> memberHasUpdatedHisPushSetting")
        // Email and SMS opt-ins are resent from the cached member so that only the push flag
        // changes.
        val optinEmail = currentMember.optinEmail
        val optinSms = currentMember.optinSms
        // The empty collect is what runs the cold flow. Without it no request is made. The result
        // is discarded.
        updateOptinSettings(optinEmail, optinSms, isPushAccepted).collect { }
    }

    suspend fun updateMemberIdentifiers(memberEmail: String?, password: String?): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().updateMemberIdentifiers(memberEmail, password) }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    suspend fun logout(): Flow<DataResult<Boolean>> = flow {
        emit(DataResult<Boolean>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().logout() }) {
            is Result2.Success -> {
                // Local caches are wiped only after the server confirms; a failed logout leaves
                // the member cached.
                clearAll()
                // clearAll nulls alternatesState but not the separate alternates list, which is
                // cleared here.
                clearAlternates()
                WorkAddressRepository.clearAll()
                GiftCodeRepository.clear()
                emit(DataResult(data = true, isLoading = false, isComplete = true))
            }
            is Result2.Error -> {
                val dataResult = DataResult<Boolean>(error = result, isLoading = false, isComplete = true)
                // Gives the error a user-facing message and reports it
                val exception: Exception
                // Checked in order: network, then unknown, then a backend error with a status
                // code.
                if (dataResult.error?.isNetworkError == true) {
                    Timber.d("====> isNetworkError")
                    // With no App instance the message becomes an empty string.
                    dataResult.error?.message = App.instance?.getString(R.string.network_error) ?: ""
                    exception = NetworkErrorException(
                        "dataType:${Boolean::class.javaObjectType.typeName} -- errorMessage:${dataResult.error?.message}"
                    )
                } else if (dataResult.error?.isUnknownError == true) {
                    Timber.d("====> isUnknownError")
                    dataResult.error?.message = App.instance?.getString(R.string.unknown_error) ?: ""
                    exception = UnknownErrorException(
                        "dataType:${Boolean::class.javaObjectType.typeName} -- errorMessage:${dataResult.error?.message}"
                    )
                } else {
                    Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.rawMessage}")
                    // A 401 is flagged so callers can handle it as an expired session.
                    if (dataResult.error?.code == 401) {
                        dataResult.error?.isUnauthorized = true
                    }
                    // With an error body, the server message replaces the current one and its
                    // field errors are attached. Without a body, the generic unknown-error text is
                    // used.
                    val apiError = dataResult.error?.errorStream?.let {
                        parseErrorBody(jsonParser(), it, ApiGeneralError::class.java) as ApiValidationError?
                    }
                    if (apiError != null) {
                        // A null server message keeps the message already set.
                        apiError.message?.let { dataResult.error?.message = it }
                        dataResult.error?.errors = apiError.errors
                    } else {
                        dataResult.error?.message = App.instance?.getString(R.string.unknown_error) ?: ""
                    }
                    // Errors with a → x and b → y give "[a, x], [b, y]". No errors gives an empty
                    // string.
                    val details = dataResult.error?.errors?.map { "[${it.key}, ${it.value}]" }?.joinToString() ?: ""
                    exception = BackendErrorException(
                        "dataType:${Boolean::class.javaObjectType.typeName} -- errorMessage:${dataResult.error?.message}, $details"
                    )
                }
                // Every failed logout is reported, network failures included.
                Firebase.crashlytics.recordException(exception)
                Timber.d("====> result=$dataResult")
                emit(dataResult)
            }
        }
    }

    suspend fun fetchDefaultAlternate(): Flow<DataResult<ApiAlternates>> {
        Timber.d("=====> fetchDefaultAlternate")
        return flow {
            emit(DataResult<ApiAlternates>(isLoading = true))
            // The fetched alternates are not written to the shared state here; callers pass them
            // to setAlternates.
            when (val result = safeApiCall(Dispatchers.IO) { defaultAlternateFetch() }) {
                is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    suspend fun fetchInitialData(): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().fetchInitialData() }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    suspend fun fetchGodsons(): Flow<DataResult<List<ApiAlternate>?>> {
        Timber.d("=====> fetchGodsons")
        return flow {
            emit(DataResult<List<ApiAlternate>?>(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().fetchGodsons() }) {
                is Result2.Success -> {
                    // Stored only on success; an error keeps the previous list.
                    godsonsState.value = result.data
                    emit(DataResult(data = result.data, isLoading = false, isComplete = true))
                }
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    suspend fun fetchMember(forceRefresh: Boolean = false, withGodsons: Boolean = false): Flow<DataResult<Member?>> {
        Timber.d("=====> fetchMember")
        return flow {
            // Unless forceRefresh is set, a cached member is emitted once as complete, with no
            // loading state and no network call.
            if (!forceRefresh && hasMember()) {
                emit(DataResult(data = getMember(), isLoading = false, isComplete = true))
                return@flow
            }
            emit(DataResult<Member?>(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().fetchMember() }) {
                is Result2.Success -> {
                    // The cache is updated before godsons are fetched, so a failed godsons call
                    // still leaves the new member cached.
                    memberState.value = result.data
                    if (withGodsons) {
                        // Collected to completion, so the member result is emitted only after the
                        // godsons call ends. The godsons outcome, including any error, is dropped
                        // here.
                        fetchGodsons().collect { }
                    }
                    emit(DataResult(data = result.data, isLoading = false, isComplete = true))
                }
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    suspend fun updateMemberProfile(email: String?, firstName: String?, lastName: String?): Flow<DataResult<Member?>> = flow {
        emit(DataResult<Member?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.get().updateMemberProfile(email, firstName, lastName)
        }) {
            is Result2.Success -> {
                // The server response replaces the cached member.
                memberState.value = result.data
                emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            }
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    suspend fun removeAlternate(key: String?): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().removeAlternate(key) }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    suspend fun updateAlternate(key: String?, type: String?): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().updateAlternate(key, type) }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    suspend fun fetchAlternatesFor(
        key: String?,
        canteenId: String?,
        zipCode: String?,
        clientCategory: String? = null,
        type: Int? = null,
    ): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.get().fetchAlternatesFor(key, canteenId, zipCode, clientCategory, type)
        }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    /**
     * This state lives in the companion, so every MemberRepository instance reads and writes the
     * same cache.
     */
    companion object : BaseRepository.Cache() {
        private val alternatesState = MutableStateFlow<List<ApiAlternate>?>(null)
        private val godsonsState = MutableStateFlow<List<ApiAlternate>?>(null)
        private val replaceAllowedState = MutableStateFlow<Boolean?>(null)
        private val memberState = MutableStateFlow<Member?>(null)

        private val alternatesFlow = alternatesState.asStateFlow()
        private val godsonsFlow = godsonsState.asStateFlow()
        private val replaceAllowedFlow = replaceAllowedState.asStateFlow()
        private val memberFlow = memberState.asStateFlow()

        /**
         * A plain field separate from alternatesState: only replaceAlternates and getAlternate use
         * it, and clearAll leaves it untouched.
         */
        private var alternates: List<ApiAlternate>? = null

        override fun clearAll() {
            replaceAllowedState.value = null
            godsonsState.value = null
            memberState.value = null
            alternatesState.value = null
        }

        fun clearAlternates() {
            replaceAlternates(null)
        }

        fun clearMember() {
            memberState.value = null
        }

        /**
         * Alternates with a null key are skipped; no alternates gives an empty list.
         */
        fun getCurrentAlternateKeys(): List<String> = getAlternatesFlow().value?.mapNotNull { it.key } ?: emptyList()

        fun getAlternatesFlow(): StateFlow<List<ApiAlternate>?> = alternatesFlow

        fun getAlternate(): List<ApiAlternate>? = alternates

        fun getGodsonsFlow(): StateFlow<List<ApiAlternate>?> = godsonsFlow

        fun getReplaceAllowedFlow(): StateFlow<Boolean?> = replaceAllowedFlow

        /**
         * The first alternate whose filter is exactly true. A null filter counts as false.
         */
        fun getCurrentAlternateKey(): String? = getAlternatesFlow().value?.firstOrNull { it.filter == true }?.key

        fun getMember(): Member? = memberState.value

        fun getMemberFlow(): StateFlow<Member?> = memberFlow

        fun hasMember(): Boolean = memberState.value != null

        fun setAlternates(data: List<ApiAlternate>) {
            Timber.d("====> setAlternates data=${data.joinToString { it.key.toString() }}")
            val currentAlternates = alternatesState.value
            Timber.d("====> setAlternates currentAlternates=${currentAlternates?.joinToString { it.key.toString() }}")
            // The first set, or a list that differs by isEqual, drops the product caches and the
            // out-of-stock queue. This happens before the new value is published, so collectors
            // never see new alternates next to old products.
            if (currentAlternates == null || !currentAlternates.isEqual(data)) {
                Timber.d("====> change in the alternates detected")
                ProductRepository.clearCachedProducts()
                ProductRepository.clearProductCache()
                CartManager.clearOutOfStockQueue()
            }
            // Assigned even when unchanged. StateFlow itself emits nothing when the new list
            // equals the old one by equals().
            alternatesState.value = data
        }

        fun replaceAlternates(list: List<ApiAlternate>?) {
            alternates = list
        }
    }
}
