/*
 * Wraps the member's account requests as cold flows of DataResult and keeps the signed-in member,
 * their alternates, godsons and replace-allowed flag in companion state that the whole process
 * shares. Each flow first emits a loading result. It then runs its request through safeApiCall on
 * the IO dispatcher and emits one completed result holding either the data or the Result2.Error.
 * Nothing is sent until a caller collects the flow. Successful member calls write the mapped
 * member into memberState, and some also pass its alternates to setAlternates, which clears
 * product caches and the cart's out-of-stock queue when the alternates change. Several flows turn
 * errors into user-facing text and report them, and logout clears this state along with other
 * repositories' caches.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import app.cart.CartManager
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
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
import app.util2.GsonUtils.fromJsonSafely as parseErrorBody
import app.util2.safeApiCall
import timber.log.Timber
import json.GsonProvider
import app.util2.GsonUtils.fromJson
import app.util2.Result2.Error
import app.util2.Result2.Success
import com.renravia.labellevie.data.models.request.ResetPasswordConfirmBody
import api.ApiService
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.models.request.UpdateMemberIsReplaceAllowedBody
import com.renravia.labellevie.data.models.response.ApiMember
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.data.models.request.OptinUpdateBody
import com.renravia.labellevie.data.models.request.UpdatePasswordBody
import kotlinx.coroutines.flow.FlowCollector
import logging.LogTags
import app.util2.GsonUtils
import reporting.ErrorReporter

/**
 * The instance methods build request flows, and every cache they read or update belongs to the
 * companion, so any instance sees the same member.
 */
class MemberRepository : BaseRepository() {

    /**
     * Success stores the requested value, not the server's reply, in replaceAllowedState, so
     * getReplaceAllowedFlow collectors see the new flag as soon as the request succeeds; an error
     * leaves the flag as it was.
     */
    suspend fun updateReplaceAllowed(isReplaceAllowed: Boolean): Flow<DataResult<Any?>> {
        Timber.d("=====> updateMemberIsReplaceAllowed isReplaceAllowed=$isReplaceAllowed")
        // The suspend modifier only marks the function: the request runs when the returned flow is
        // collected, and each new collection sends it again.
        return flow {
            emit(DataResult<Any?>(isLoading = true))
            // The when covers both Result2 branches, so every collection ends with exactly one
            // completed result after the loading one.
            when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().updateMemberIsReplaceAllowed(isReplaceAllowed) }) {
                is Result2.Success -> {
                    replaceAllowedState.value = isReplaceAllowed
                    emit(DataResult(data = result.data, isLoading = false, isComplete = true))
                }
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    /**
     * Both ids go out as given, nulls included, and no cached state is touched; the caller gets
     * the response body back as is.
     */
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

    /**
     * All three opt-in flags are sent together, so a caller changing one flag must supply the
     * other two, as updateOptinPushIfNeeded does from the cached member. The cached member is not
     * updated here.
     */
    suspend fun updateOptinSettings(optinEmail: Boolean, optinSms: Boolean, optinPush: Boolean): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.get().updateMemberOptinSettings(optinEmail, optinSms, optinPush)
        }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    /**
     * Does nothing when no member is cached or the cached push flag already equals isPushAccepted.
     * Example: cached optinPush=false, optinEmail=true, optinSms=false and isPushAccepted=true
     * sends (true, false, true).
     */
    suspend fun updateOptinPushIfNeeded(isPushAccepted: Boolean) {
        Timber.d("=====> updateMemberOptinPushIfNeeded isPushAccepted=$isPushAccepted")
        val currentMember = getMember() ?: return
        if (currentMember.optinPush == isPushAccepted) return
        Timber.d("=====> memberHasUpdatedHisPushSetting")
        val optinEmail = currentMember.optinEmail
        val optinSms = currentMember.optinSms
        // The empty collect is what makes the cold flow run; its loading and result emissions are
        // dropped, so a failure here never reaches the caller.
        updateOptinSettings(optinEmail, optinSms, isPushAccepted).collect { }
    }

    /**
     * Both identifiers go out as given, and success leaves the cached member as it was, unlike
     * updateEmailFlow, which writes the new email into memberState.
     */
    suspend fun updateMemberIdentifiers(memberEmail: String?, password: String?): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().updateMemberIdentifiers(memberEmail, password) }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    /**
     * Unlike the plain wrappers above, the error branch rewrites the message and reports every
     * failure.
     */
    suspend fun logout(): Flow<DataResult<Boolean>> = flow {
        emit(DataResult<Boolean>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().logout() }) {
            is Result2.Success -> {
                // Local caches and the session token are wiped only after the server confirms; a
                // failed logout leaves the member cached and signed in.
                clearCache()
                AuthRepository.clearSessionToken()
                clearAlternates()
                WorkAddressRepository.clearAll()
                GiftCodeRepository.clear()
                emit(DataResult(data = true, isLoading = false, isComplete = true))
            }
            is Result2.Error -> {
                // The checks run in a fixed order (network, then unknown, then backend), so a
                // network failure never reaches the error-body parsing and each failure yields
                // exactly one exception.
                val dataResult = DataResult<Boolean>(error = result, isLoading = false, isComplete = true)
                // Gives the error a user-facing message and reports it
                val exception: Exception
                if (dataResult.error?.isNetworkError == true) {
                    Timber.d("====> isNetworkError")
                    // If no App instance exists, the message becomes an empty string rather than
                    // null.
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
                    Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.message}")
                    // A 401 is flagged as an invalid token so callers can tell an ended session
                    // from other backend errors; the message handling below still runs for it.
                    if (dataResult.error?.code == 401) {
                        dataResult.error?.isInvalidToken = true
                    }
                    // With no error body, or a null result from parsing, apiError stays null and
                    // the generic unknown-error text is used instead.
                    val apiError = dataResult.error?.errorBody?.let {
                        parseErrorBody(jsonParser(), it, ApiGeneralError::class.java) as ApiValidationError?
                    }
                    if (apiError != null) {
                        // The server's message replaces the text only when it is present; its
                        // field errors are copied either way.
                        apiError.message?.let { dataResult.error?.message = it }
                        dataResult.error?.errors = apiError.errors
                    } else {
                        dataResult.error?.message = App.instance?.getString(R.string.unknown_error) ?: ""
                    }
                    // Field errors are flattened for the report: for errors {email=taken,
                    // phone=short}, details is "[email, taken], [phone, short]", and with no
                    // errors it is empty.
                    val details = dataResult.error?.errors?.map { "[${it.key}, ${it.value}]" }?.joinToString() ?: ""
                    exception = BackendErrorException(
                        "dataType:${Boolean::class.javaObjectType.typeName} -- errorMessage:${dataResult.error?.message}, $details"
                    )
                }
                // Every failed logout is recorded, including plain network failures.
                Firebase.crashlytics.recordException(exception)
                Timber.d("====> result=$dataResult")
                // The emitted result carries the rewritten message, so the screen can show it
                // directly.
                emit(dataResult)
            }
        }
    }

    /**
     * The fetched alternates go only to the caller; neither alternatesState nor the plain
     * alternates list is updated.
     */
    suspend fun fetchDefaultAlternate(): Flow<DataResult<ApiAlternates>> {
        Timber.d("=====> fetchDefaultAlternate")
        return flow {
            emit(DataResult<ApiAlternates>(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { defaultAlternateFetch() }) {
                is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    /**
     * The server's initial payload is returned untyped, and nothing here caches it.
     */
    suspend fun fetchInitialData(): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().fetchInitialData() }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    /**
     * Success overwrites godsonsState with the returned list, null included, so getGodsonsFlow
     * collectors see it at once; an error keeps the previous list.
     */
    suspend fun fetchGodsons(): Flow<DataResult<List<ApiAlternate>?>> {
        Timber.d("=====> fetchGodsons")
        return flow {
            emit(DataResult<List<ApiAlternate>?>(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().fetchGodsons() }) {
                is Result2.Success -> {
                    godsonsState.value = result.data
                    emit(DataResult(data = result.data, isLoading = false, isComplete = true))
                }
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    /**
     * Without forceRefresh, a cached member is emitted at once as a completed result, with no
     * loading step and no request. Example: with a member already cached, fetchMember() answers
     * from memory, while fetchMember(forceRefresh = true) calls the server.
     */
    suspend fun fetchMember(forceRefresh: Boolean = false, withGodsons: Boolean = false): Flow<DataResult<Member?>> {
        Timber.d("=====> fetchMember")
        return flow {
            if (!forceRefresh && hasMember()) {
                emit(DataResult(data = getMember(), isLoading = false, isComplete = true))
                return@flow
            }
            emit(DataResult<Member?>(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().fetchMember() }) {
                is Result2.Success -> {
                    // The member is stored before the godsons fetch starts, so memberState already
                    // holds the new member while godsons load.
                    memberState.value = result.data.map()
                    if (withGodsons) {
                        // Collected inline, so the member result waits for the godsons request; a
                        // godsons failure is dropped and the member result is still emitted.
                        fetchGodsons().collect { }
                    }
                    // The emitted member is read back from memberState, not from the local
                    // mapping, so the caller gets whatever the cache holds at this point.
                    emit(DataResult(data = memberState.value, isLoading = false, isComplete = true))
                }
                is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
            }
        }
    }

    /**
     * Success replaces the cached member with the server's version but, unlike updateMemberFlow,
     * does not pass its alternates to setAlternates.
     */
    suspend fun updateMemberProfile(email: String?, firstName: String?, lastName: String?): Flow<DataResult<Member?>> = flow {
        emit(DataResult<Member?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.get().updateMemberProfile(email, firstName, lastName)
        }) {
            is Result2.Success -> {
                memberState.value = result.data.map()
                emit(DataResult(data = memberState.value, isLoading = false, isComplete = true))
            }
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    // The profile screens' form: civility and birthdate are sent back as the cached member has them.
    fun updateMemberProfile(lastName: String, firstName: String, phone: String): Flow<DataResult<Member>> =
        updateMemberFlow(memberState.value?.civility, lastName, firstName, phone, memberState.value?.birthdate)

    /**
     * The alternate is removed on the server only; alternatesState keeps the old list until
     * setAlternates is called again, as the member-updating flows do.
     */
    suspend fun removeAlternate(key: String?): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().removeAlternate(key) }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    /** The address list's "make it my default address": the member as saved. */
    suspend fun updateDefaultShippingAddress(addressId: String): Flow<DataResult<Member>> = flow { memberFetchFlow2(addressId) }

    /**
     * Like removeAlternate, this changes the alternate only on the server and leaves every cache
     * as it is.
     */
    suspend fun updateAlternate(key: String?, type: String?): Flow<DataResult<Any?>> = flow {
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) { ApiProvider.get().updateAlternate(key, type) }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    /**
     * clientCategory and type default to null and are passed through unchanged; the response is
     * returned untyped and not cached.
     */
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
     * Success patches the new email into the cached member instead of reloading the member from
     * the server.
     */
    fun updateEmailFlow(email: String, password: String): Flow<DataResult<Member>> =
        flow {
            emit(DataResult<Member>(isLoading = true))
            val result = safeApiCall(Dispatchers.IO) { updateEmailCall(email, password) }
            when (result) {
                is Success -> {
                    // The cached member object is changed in place and stored back; with no cached
                    // member, data is null and memberState stays null.
                    var member = memberState.value
                    member?.email = email
                    memberState.value = member
                    emit(DataResult<Member>(data = member, isLoading = false, isComplete = true))
                }
                is Error -> {
                    // Same message and report rules as logout, but the text goes into error rather
                    // than message and the exception goes to ErrorReporter instead of Crashlytics.
                    val result = DataResult<Member>(
                        error = result,
                        isLoading = false,
                        isComplete = true
                    )
                    // errorMsg first holds the user text, then in the backend branch the flattened
                    // field errors; it stays empty when there are none.
                    var errorMsg = ""
                    val exception = if (result.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        errorMsg = App.getInstance()?.getString(R.string.error_network) ?: ""
                        result.error?.error = errorMsg
                        NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}")
                    } else if (result.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        errorMsg = App.getInstance()?.getString(R.string.error_unknown) ?: ""
                        result.error?.error = errorMsg
                        UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}")
                    } else {
                        Timber.d("====> ${result.error?.code} ${result.error?.message}")
                        if (result.error?.code == 401) {
                            result.error?.isInvalidToken = true
                        }
                        val error = result.error?.errorBody?.let { errorBody ->
                            fromJson(GsonProvider.gson, errorBody, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        error?.let { apiGeneralError ->
                            apiGeneralError.message?.let { message ->
                                result.error?.error = message
                            }
                            result.error?.errors = apiGeneralError.errors
                        } ?: run {
                            result.error?.error = App.getInstance()?.getString(R.string.error_unknown) ?: ""
                        }
                        result.error?.errors?.let { mapOfWarnings ->
                            errorMsg = mapOfWarnings.entries.map { "[${it.key}, ${it.value}]" }
                                .joinToString()
                        }
                        BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}, ${errorMsg}")
                    }
                    // Each failure is reported once, whichever branch built the exception.
                    ErrorReporter.get(LogTags).report(exception)
                    Timber.d("====> result=$result")
                    emit(result)
                }
            }
        }

    /**
     * When no member is cached, an error result is emitted with no loading step and no request, so
     * the member must be fetched first.
     */
    fun updateMemberFlow(
        civility: Int?,
        lastname: String,
        firstname: String,
        phone: String,
        birthdate: String?
    ): Flow<DataResult<Member>> =
        flow {
            if (memberState.value == null) {
                emit(
                    DataResult(
                        error = Error(
                            message = "Member is not connected"
                        )
                    )
                )
                return@flow
            } else {
                emit(DataResult(isLoading = true))
                // The cached member is converted with map() and the five given values overwrite
                // those fields on the mapped object, so every other profile field is sent as
                // cached; memberState changes only after the server answers.
                val result = safeApiCall(Dispatchers.IO) {
                    memberState.value?.let { member ->
                        member.map()?.let { mappedMember ->
                            mappedMember.civility = civility
                            mappedMember.lastname = lastname
                            mappedMember.firstname = firstname
                            mappedMember.phone = phone
                            mappedMember.birthdate = birthdate
                            ApiProvider.api.updateMemberDetails(mappedMember)
                        }
                    }
                }
                when (result) {
                    is Success -> {
                        // The response is cast to ApiMember and mapped; the server's member then
                        // replaces the cache, and its alternates go through setAlternates, which
                        // may clear product caches.
                        val member = (result.data as ApiMember).map()
                        memberState.value = member
                        setAlternates(member.alternates)
                        emit(DataResult(data = member, isLoading = false, isComplete = true))
                    }
                    is Error -> {
                        // Error handling follows updateEmailFlow: user text in error, field errors
                        // flattened, one report per failure.
                        val result = DataResult<Member>(
                            error = result,
                            isLoading = false,
                            isComplete = true
                        )
                        var errorMsg = ""
                        val exception = if (result.error?.isNetworkError == true) {
                            Timber.d("====> isNetworkError")
                            errorMsg = App.getInstance()?.getString(R.string.error_network) ?: ""
                            result.error?.error = errorMsg
                            NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}")
                        } else if (result.error?.isUnknownError == true) {
                            Timber.d("====> isUnknownError")
                            errorMsg = App.getInstance()?.getString(R.string.error_unknown) ?: ""
                            result.error?.error = errorMsg
                            UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}")
                        } else {
                            Timber.d("====> ${result.error?.code} ${result.error?.message}")
                            if (result.error?.code == 401) {
                                result.error?.isInvalidToken = true
                            }
                            val error = result.error?.errorBody?.let { errorBody ->
                                fromJson(GsonProvider.gson, errorBody, ApiGeneralError::class.java) as ApiValidationError?
                            }
                            error?.let { apiGeneralError ->
                                apiGeneralError.message?.let { message ->
                                    result.error?.error = message
                                }
                                result.error?.errors = apiGeneralError.errors
                            } ?: run {
                                result.error?.error = App.getInstance()?.getString(R.string.error_unknown) ?: ""
                            }
                            result.error?.errors?.let { mapOfWarnings ->
                                errorMsg = mapOfWarnings.entries.map { "[${it.key}, ${it.value}]" }
                                    .joinToString()
                            }
                            BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}, ${errorMsg}")
                        }
                        ErrorReporter.get(LogTags).report(exception)
                        Timber.d("====> result=$result")
                        emit(result)
                    }
                }
            }
        }

    /**
     * Restricted mode skips the godsons request; either way the member is reloaded, bypassing the
     * cache.
     */
    suspend fun fetchMeFlow(isRestrictedMode: Boolean): Flow<DataResult<Member?>> =
        fetchMember(forceRefresh = true, withGodsons = !isRestrictedMode)

    /**
     * Sets a new password with the uid and token of the reset link.
     */
    suspend fun resetPassword(password: String, uid: String, token: String): Flow<DataResult<Any?>> = flow {
        // Goes through ApiProvider.service rather than ApiProvider.get() and neither reads nor
        // changes any cached member state.
        emit(DataResult<Any?>(isLoading = true))
        when (val result = safeApiCall(Dispatchers.IO) {
            ApiProvider.service.confirmPasswordReset(ResetPasswordConfirmBody(password, uid, token))
        }) {
            is Result2.Success -> emit(DataResult(data = result.data, isLoading = false, isComplete = true))
            is Result2.Error -> emit(DataResult(error = result, isLoading = false, isComplete = true))
        }
    }

    /**
     * Builds the request body from the flag but, unlike updateReplaceAllowed, does not touch
     * replaceAllowedState; the caller gets the API result directly.
     */
    internal suspend fun replaceAllowedCall(isReplaceAllowed: Boolean) =
        ApiProvider.api.updateMemberReplaceAllowed(UpdateMemberIsReplaceAllowedBody(isReplaceAllowed = isReplaceAllowed))

    /**
     * Companion state is process-wide: every MemberRepository instance and every static caller
     * reads and writes the same flows.
     */
    companion object : BaseRepository.BaseCompanion() {
        // setAlternates compares against this list, and the alternate-key helpers read it;
        // clearCache resets it, clearAlternates does not.
        private val alternatesState = MutableStateFlow<List<ApiAlternate>?>(null)
        private val godsonsState = MutableStateFlow<List<ApiAlternate>?>(null)
        private val replaceAllowedState = MutableStateFlow<Boolean?>(null)
        // The one public mutable flow: any caller can write the member, while memberFlow,
        // getMemberFlow and observeMember give read-only views.
        val memberState = MutableStateFlow<Member?>(null)

        // Read-only views, so collectors can observe the values but cannot assign them.
        private val alternatesFlow = alternatesState.asStateFlow()
        private val godsonsFlow = godsonsState.asStateFlow()
        private val replaceAllowedFlow = replaceAllowedState.asStateFlow()
        private val memberFlow = memberState.asStateFlow()

        // Kept apart from alternatesState: only replaceAlternates sets it and only getAlternate
        // reads it, so the two lists can differ.
        private var alternates: List<ApiAlternate>? = null

        // Resets all four state flows to null but leaves the plain alternates list; logout calls
        // clearAlternates for that.
        override fun clearCache() {
            replaceAllowedState.value = null
            godsonsState.value = null
            memberState.value = null
            alternatesState.value = null
        }

        // Clears only the plain list read by getAlternate; alternatesState keeps its value.
        fun clearAlternates() {
            replaceAlternates(null)
        }

        fun clearMember() {
            memberState.value = null
        }

        // Alternates with a null key are skipped, and no alternates gives an empty list, never
        // null.
        fun getCurrentAlternateKeys(): List<String> = getAlternatesFlow().value?.mapNotNull { it.key } ?: emptyList()

        fun getAlternatesFlow(): StateFlow<List<ApiAlternate>?> = alternatesFlow

        fun getAlternate(): List<ApiAlternate>? = alternates

        fun getGodsonsFlow(): StateFlow<List<ApiAlternate>?> = godsonsFlow

        fun getReplaceAllowedFlow(): StateFlow<Boolean?> = replaceAllowedFlow

        // Picks the first alternate whose filter is exactly true; null when the list is null,
        // empty or has no such alternate. Example: filters [false, null, true] pick the third key.
        fun getCurrentAlternateKey(): String? = getAlternatesFlow().value?.firstOrNull { it.filter == true }?.key

        fun getMember(): Member? = memberState.value

        fun getMemberFlow(): StateFlow<Member?> = memberFlow

        // Checks the cached member only, not the session token, so a signed-in user whose member
        // has not been fetched yet gives false.
        fun hasMember(): Boolean = memberState.value != null

        fun setAlternates(data: List<ApiAlternate>) {
            Timber.d("====> setAlternates data=${data.joinToString { it.key.toString() }}")
            val currentAlternates = alternatesState.value
            Timber.d("====> setAlternates currentAlternates=${currentAlternates?.joinToString { it.key.toString() }}")
            // A null current list counts as a change, so the first call after startup or
            // clearCache always clears product data; product caches and the cart's out-of-stock
            // queue are kept only when isEqual reports a match.
            if (currentAlternates == null || !currentAlternates.isEqual(data)) {
                Timber.d("====> change in the alternates detected")
                ProductRepository.clearCachedProducts()
                ProductRepository.clearProductCache()
                CartManager.clearOutOfStockQueue()
            }
            // The new list is stored in both cases, after any clearing has run.
            alternatesState.value = data
        }

        // Writes only the plain list, not alternatesState, and does none of the cache clearing
        // that setAlternates does.
        fun replaceAlternates(list: List<ApiAlternate>?) {
            alternates = list
        }

        // Only logs; no state is cleared when the app goes to the background.
        fun onAppBackground() {
            Timber.d("=====> MemberRepository onAppBackground")
        }

        // The JVM name keeps this property's getter from clashing with the getMember() function,
        // which would otherwise have the same JVM signature.
        @get:JvmName("memberValue")
        val member: Member? get() = getMember()
        // Read from ApiProvider.service on each access; nothing is held here.
        val apiRenravia: ApiService get() = ApiProvider.service

        // These aliases all read the same cached member or its flow; getMemberId is null when no
        // member is cached.
        fun getCurrentMember(): Member? = getMember()
        fun currentMember(): Member? = getMember()
        fun getMemberId(): Int? = getMember()?.userId
        fun observeMember(): StateFlow<Member?> = memberFlow
        /** The current member, readable at once through value. */
        fun getMemberLiveData(): androidx.lifecycle.LiveData<Member?> = androidx.lifecycle.MutableLiveData(getMember())
        // Login state comes from the session token, not the cached member, so these five checks
        // can be true while getMember() is still null.
        fun isLoggedIn(): Boolean = AuthRepository.hasToken()
        fun isConnected(): Boolean = isLoggedIn()
        fun isAuthenticated(): Boolean = isLoggedIn()
        fun isMember(): Boolean = isLoggedIn()
        fun isMemberFlow(): Boolean = isLoggedIn()
        // False for both a null and an empty alternates list.
        fun hasAlternates(): Boolean = !getAlternatesFlow().value.isNullOrEmpty()
        // Returns the current alternate keys, exactly as getCurrentAlternateKeys does.
        fun productMapper(): List<String> = getCurrentAlternateKeys()

        /**
         * The search service keeps one index per catalogue; the current catalogue names it.
         */
        fun getStoreCode(): String = AppState.currentCatalogue.name()

        // Sends the three opt-in flags; success maps the returned member into memberState and
        // passes its alternates to setAlternates, so it also refreshes the cache.
        fun fetchMemberFlow(
            optin: Boolean,
            optinSms: Boolean,
            optinPush: Boolean,
        ): Flow<DataResult<Member>> = flow {
            emit(DataResult(isLoading = true))

            val res = safeApiCall(Dispatchers.IO) {
                ApiProvider.getApiService().optinUpdate(
                    OptinUpdateBody(
                        optin = optin,
                        optinSms = optinSms,
                        optinPush = optinPush
                    )
                )
            }

            when (res) {
                is Result2.Success -> {
                    val member = (res.data as ApiMember).map()
                    memberState.value = member
                    setAlternates(member.alternates)
                    emit(
                        DataResult<Member>(
                            data = member,
                            isLoading = false,
                            isComplete = true
                        )
                    )
                }

                is Result2.Error -> {
                    val result = DataResult<Member>(
                        error = res,
                        isLoading = false,
                        isComplete = true
                    )
                    // Stays empty when no App instance exists, and is later reused for the
                    // flattened field errors in the backend branch.
                    var errorMessage = ""

                    // The checks read and write res itself, the object passed to result as its
                    // error.
                    val exception = if (res.isNetworkError) {
                        Timber.d("====> isNetworkError")
                        App.getInstance()?.getString(R.string.error_network)?.let {
                            errorMessage = it
                        }
                        res.error = errorMessage
                        NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}")
                    } else if (res.isUnknownError) {
                        Timber.d("====> isUnknownError")
                        App.getInstance()?.getString(R.string.error_unknown)?.let {
                            errorMessage = it
                        }
                        res.error = errorMessage
                        UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}")
                    } else {
                        Timber.d("====> ${res.code} ${res.message}")

                        // A 401 is flagged as an invalid token while the message handling
                        // continues as for other backend errors.
                        if (res.code == 401) {
                            res.isInvalidToken = true
                        }

                        // The error body is read as ApiGeneralError and used as ApiValidationError
                        val apiError = res.errorBody?.let { errorBody ->
                            GsonUtils.fromJsonSafely(
                                GsonProvider.gson,
                                errorBody,
                                ApiGeneralError::class.java
                            ) as ApiValidationError?
                        }
                        if (apiError != null) {
                            apiError.message?.let {
                                res.error = it
                            }
                            res.errors = apiError.errors
                        } else {
                            res.error = App.getInstance()?.getString(R.string.error_unknown) ?: ""
                        }
                        // Example: errors {password=too short} make errorMessage "[password, too
                        // short]", which is added to the report text.
                        res.errors?.let { errors ->
                            errorMessage = errors.map {
                                "[${it.key}, ${it.value}]"
                            }.joinToString()
                        }
                        BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}, $errorMessage")
                    }
                    // Reported through ErrorReporter.of, while the instance flows use
                    // ErrorReporter.get.
                    ErrorReporter.of(LogTags).report(exception)
                    Timber.d("====> result=$result")
                    emit(result)
                }
            }
        }

        // Success emits the cached member unchanged: memberState is not touched, and with no
        // cached member the data is null.
        fun updatePasswordFlow(
            oldPassword: String,
            newPassword: String,
        ): Flow<DataResult<Member>> = flow {
            emit(DataResult(isLoading = true))

            val res = safeApiCall(Dispatchers.IO) {
                ApiProvider.getApiService().updatePassword(
                    UpdatePasswordBody(
                        oldPassword = oldPassword,
                        newPassword = newPassword,
                    )
                )
            }

            // Only the error branch rewrites messages and reports; success sends no report.
            when (res) {
                is Result2.Success -> {

                    emit(
                        DataResult<Member>(
                            data = memberState.value,
                            isLoading = false,
                            isComplete = true
                        )
                    )
                }

                is Result2.Error -> {
                    val result = DataResult<Member>(
                        error = res,
                        isLoading = false,
                        isComplete = true
                    )
                    var errorMessage = ""

                    // Error handling is the same as in fetchMemberFlow: network, unknown, then
                    // backend with the body parsed for a message and field errors.
                    val exception = if (res.isNetworkError) {
                        Timber.d("====> isNetworkError")
                        App.getInstance()?.getString(R.string.error_network)?.let {
                            errorMessage = it
                        }
                        res.error = errorMessage
                        NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}")
                    } else if (res.isUnknownError) {
                        Timber.d("====> isUnknownError")
                        App.getInstance()?.getString(R.string.error_unknown)?.let {
                            errorMessage = it
                        }
                        res.error = errorMessage
                        UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}")
                    } else {
                        Timber.d("====> ${res.code} ${res.message}")

                        if (res.code == 401) {
                            res.isInvalidToken = true
                        }

                        // The error body is read as ApiGeneralError and used as ApiValidationError
                        val apiError = res.errorBody?.let { errorBody ->
                            GsonUtils.fromJsonSafely(
                                GsonProvider.gson,
                                errorBody,
                                ApiGeneralError::class.java
                            ) as ApiValidationError?
                        }
                        if (apiError != null) {
                            apiError.message?.let {
                                res.error = it
                            }
                            res.errors = apiError.errors
                        } else {
                            res.error = App.getInstance()?.getString(R.string.error_unknown) ?: ""
                        }
                        res.errors?.let { errors ->
                            errorMessage = errors.map {
                                "[${it.key}, ${it.value}]"
                            }.joinToString()
                        }
                        BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}, $errorMessage")
                    }
                    // Each failed password change is reported once, whichever branch built the
                    // exception.
                    ErrorReporter.of(LogTags).report(exception)
                    Timber.d("====> result=$result")
                    emit(result)
                }
            }
        }
    
    }

    /**
     * Logs each value it receives and does nothing else with it.
     */
    private object OptinPushCollector : FlowCollector<DataResult<Member>> {
        override suspend fun emit(value: DataResult<Member>) {
            Timber.d("=====> updateMemberOptinPushIfNeeded collect")
        }
    }
}
