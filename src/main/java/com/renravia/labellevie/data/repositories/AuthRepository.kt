/*
 * Handles sign-in for the app: it obtains, stores, restores and clears the session token, and
 * turns each auth call to the backend into a stream of loading and result states. The token is
 * kept in two places that the companion updates side by side: a no-backup preferences entry under
 * the key "token", and a state flow that observers read through tokenFlow and getToken. Each
 * public flow method sends a request through safeApiCall. On success it saves the token to
 * preferences and publishes it; on failure it runs processError, which fills in the message and
 * reports to Crashlytics. restoreSessionToken must run before getToken can see a token saved in an
 * earlier run, because the flow starts empty.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.EphemeralTokenAuthBody
import com.renravia.labellevie.data.models.request.LoginBody
import com.renravia.labellevie.data.models.request.RegisterBody
import com.renravia.labellevie.data.models.request.ResetPasswordBody
import com.renravia.labellevie.data.models.response.ApiAuthError
import com.renravia.labellevie.data.models.response.ApiEphemeralToken
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiRealToken
import com.renravia.labellevie.data.models.response.ApiRegister
import com.renravia.labellevie.data.models.response.ApiToken
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.domain.entities.getMemberPropertyName
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.ktx.crashlytics as ktxCrashlytics
import com.google.firebase.ktx.Firebase as KtxFirebase
import app.recycler.OneTimeEvent
import json.gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import app.util2.Result2
import app.util2.GsonUtils.fromJsonSafely as parseJson
import app.util2.safeApiCall
import app.network.NoBackupPreferences
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber

class AuthRepository : BaseRepository() {
    companion object : BaseCompanion() {
        /**
         * Starts as an empty event, so getToken returns "" and hasToken is false until a login,
         * sign-up, token exchange or restoreSessionToken publishes a value.
         */
        private var tokenState = MutableStateFlow(OneTimeEvent(""))

        /**
         * Read-only view given to observers; every write goes through tokenState inside this
         * companion.
         */
        val tokenFlow = tokenState.asStateFlow()

        /**
         * Clearing the cache signs the user out locally: both the stored token and the published
         * token are emptied.
         */
        override fun clearCache() {
            clearSessionToken()
        }

        fun clearSessionToken() {
            Timber.d("====> clearSessionToken")

            // Writes an empty string rather than removing the key, which restoreSessionToken
            // treats as no token because it checks isNotBlank.
            NoBackupPreferences.edit { it.putString("token", "") }

            // Resets the in-memory copy too, so hasToken turns false at once without rereading
            // preferences.
            tokenState.value = OneTimeEvent("")
        }

        /**
         * Reads the in-memory event, not preferences, so a token saved by an earlier run is not
         * seen here until restoreSessionToken has run.
         */
        fun getToken() = tokenFlow.value.content

        fun hasToken(): Boolean {
            // Blank counts as absent: a token of only spaces makes this false, while logout's own
            // isEmpty check would still treat it as present and call the backend.
            return getToken().isNotBlank()
        }

        val isAuthenticated: Boolean get() = hasToken()

        fun restoreSessionToken() {
            Timber.d("====> restoreSessionToken")

            // The empty default covers a first launch with no saved entry.
            val token = NoBackupPreferences.getString("token", "")

            // A blank stored value leaves the current event untouched instead of publishing an
            // empty one.
            if (token.isNotBlank()) {
                // Restored tokens are published with the second OneTimeEvent argument set to true,
                // which the fresh tokens from login and sign-up do not pass.
                tokenState.value = OneTimeEvent(token, true)
            }
        }

        /**
         * Persists only and does not publish; every caller in this class also assigns tokenState
         * itself, and skipping that would leave getToken returning the old value until the next
         * restore.
         */
        fun saveSessionToken(token: String) {
            Timber.d("====> saveSessionToken")

            NoBackupPreferences.edit { it.putString("token", token) }
        }
    }

    fun requestEphemeralToken(
        source: String,
        context: Map<String, String>,
        callback: (String?) -> Unit
    ) {
        // With ConfigStore disabled, the callback runs at once on the caller's thread with null,
        // and no request is made.
        if (!ConfigStore.isEnabled) {
            callback(null)
            return
        }

        Timber.d("====> getEphemeralToken source=$source context=$context")

        // A fresh scope not tied to any lifecycle, so the request runs to the end and the callback
        // still fires even if the caller has gone away.
        CoroutineScope(Dispatchers.IO).launch {
            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.authenticateEphemeralToken(
                    EphemeralTokenAuthBody(
                        source = source,
                        context = context
                    )
                )
            }

            // Failures are logged and reported to Crashlytics but reach the caller only as null,
            // so the callback cannot tell a disabled config from a failed request.
            val value = when (result) {
                is Result2.Success -> result.data.ephemeralAuthToken
                is Result2.Error -> {
                    Timber.e("Failed to get ephemeral token: ${result.message}")

                    Firebase.crashlytics
                        .recordException(Exception("Failed to get ephemeral token: ${result.message}"))

                    null
                }
            }

            // Switching to Main lets the callback touch the UI directly.
            withContext(Dispatchers.Main) {
                callback(value)
            }
        }
    }


    /**
     * Only the log line runs on call; the request is sent each time the returned cold flow is
     * collected.
     */
    suspend fun fetchRealToken(ephemeralToken: String): Flow<DataResult<ApiRealToken>> {
        Timber.d("====> getRealToken")

        return flow {
            // Every flow emits a loading state before the request, then one final result with
            // isComplete = true.
            emit(DataResult(isLoading = true))

            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.exchangeRealToken(
                    ApiEphemeralToken(ephemeralAuthToken = ephemeralToken)
                )
            }

            when (result) {
                is Result2.Success -> {
                    val token = result.data as ApiRealToken

                    Timber.d("====> getRealToken token received=${token.token != null}")

                    // A token already held takes priority: the exchanged token is saved and
                    // published only when hasToken is false, so a signed-in user keeps the
                    // existing session.
                    token.token?.let { value ->
                        if (!hasToken()) {
                            saveSessionToken(value)
                            tokenState.value = OneTimeEvent(value)
                        }
                    }

                    // Extra context from the exchange feeds the cart: promo_code goes to
                    // CartRepository.promoCode and product_id to CartRepository.promoDescription,
                    // each only when its key is present.
                    token.context?.let {
                        if (it.containsKey("promo_code")) {
                            Timber.d("====> getRealToken promo_code=${it["promo_code"]}")

                            CartRepository.promoCode = it["promo_code"] as String
                        }

                        if (it.containsKey("product_id")) {
                            Timber.d("====> getRealToken product_id=${it["product_id"]}")

                            CartRepository.promoDescription = it["product_id"] as String
                        }
                    }

                    // The token object is emitted even when its token field was null, so
                    // collectors must check that field themselves.
                    emit(DataResult(data = token, isLoading = false, isComplete = true))
                }
                is Result2.Error -> {
                    val dataResult =
                        DataResult<ApiRealToken>(error = result, isLoading = false, isComplete = true)
                    // Error bodies are parsed as ApiAuthError, and field keys are passed through
                    // getMemberPropertyName for the Crashlytics message.
                    dataResult.processError(
                        ApiRealToken::class.java,
                        ApiAuthError::class.java,
                        ::getMemberPropertyName
                    )

                    Timber.d("====> result=$dataResult")

                    emit(dataResult)
                }
            }
        }
    }

    /**
     * Emits loading, then one final DataResult carrying either the token string or the processed
     * error.
     */
    suspend fun login(
        email: String,
        password: String
    ): Flow<DataResult<String>> =

        flow {
            emit(DataResult(isLoading = true))


            val result = safeApiCall(Dispatchers.IO) {

                // AppSession.currentAddress is read when the flow is collected, not when login is
                // called.
                ApiProvider.service.login(
                    LoginBody(
                        email = email, password = password, initialAddress =
                        AppSession.currentAddress
                    )
                )
            }

            when (result) {
                is Result2.Success -> {
                    val token = result.data as ApiToken
                    // Unlike the token exchange, login replaces any token already held.
                    saveSessionToken(token.token)
                    tokenState.value = OneTimeEvent(token.token)

                    emit(
                        DataResult(
                            data = token.token,
                            isLoading = false,
                            isComplete = true
                        )
                    )
                }
                is Result2.Error -> {
                    val dataResult = DataResult<String>(error = result, isLoading = false, isComplete = true)
                    dataResult.processError(
                        String::class.java,
                        ApiAuthError::class.java,
                        ::getMemberPropertyName
                    )

                    Timber.d("====> result=$dataResult")

                    emit(dataResult)
                }
            }
        }

    suspend fun logout(): Flow<DataResult<Unit>> {
        Timber.d("====> logout")

        return flow {
            // ConfigStore is cleared first, so this happens even when there is no session and no
            // request is sent.
            ConfigStore.clear()

            // Without a token there is nothing to revoke on the backend, so the flow completes at
            // once with no loading state.
            if (getToken().isEmpty()) {
                emit(DataResult(isLoading = false, isComplete = true))
                return@flow
            }

            emit(DataResult(isLoading = true))

            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.logout()
            }

            when (result) {
                is Result2.Success -> {
                    tokenState.value = OneTimeEvent("", true)
                    clearSessionToken()
                    // The local token and config are dropped only after the backend confirms; on
                    // failure the token stays, so the user remains signed in locally.
                    ConfigStore.reset()

                    emit(DataResult(isLoading = false, isComplete = true))
                }
                is Result2.Error -> {
                    val dataResult = DataResult<Unit>(error = result, isLoading = false, isComplete = true)
                    // Logout errors are parsed as ApiGeneralError, and field keys are kept as they
                    // are.
                    dataResult.processError(
                        Unit.javaClass,
                        ApiGeneralError::class.java
                    ) { it }

                    Timber.d("====> result=$dataResult")

                    emit(dataResult)
                }
            }
        }
    }

    /**
     * Sign-up without a password; a blank phone is sent as null, and the marketing choice sets
     * both legacy and subscribe.
     */
    suspend fun register(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        acceptsMarketing: Boolean
    ): Flow<DataResult<String>> =

        flow {
            emit(DataResult(isLoading = true))

            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.register(
                    RegisterBody(
                        firstName = firstName,
                        lastName = lastName,
                        email = email,
                        phone = phone.ifBlank { null },
                        legacy = if (acceptsMarketing) 1 else 0,
                        subscribe = if (acceptsMarketing) 1 else 0,
                        tc_accepted = if (AppState.isLegacyAndroid) 1 else 0,
                        initialAddress = AppSession.currentAddress
                    )
                )
            }

            // The shared handler turns the response into the final emission.
            emitRegistered(result)
        }

    // The sign-up screen's form (AccountViewModel.signUp): email, password, birthdate, referral code
    // and the opt-ins, with the canteen chosen before signing up.
    @JvmName("registerWithPassword")
    suspend fun register(
        email: String,
        password: String,
        birthdate: String?,
        referral: String,
        acceptsMarketing: Boolean
    ): Flow<DataResult<String>> =

        flow {
            emit(DataResult(isLoading = true))

            // A blank referral becomes null, the marketing choice sets both the email and SMS
            // opt-ins, and push stays null; the canteen UUID is read from WorkAddressRepository at
            // collection time.
            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.register(
                    RegisterBody(
                        email = email,
                        password = password,
                        birthdate = birthdate,
                        referral = referral.ifBlank { null },
                        optinEmail = if (acceptsMarketing) 1 else 0,
                        optinSms = if (acceptsMarketing) 1 else 0,
                        optinPush = null,
                        canteenUuid = WorkAddressRepository.getCanteenUuid()
                    )
                )
            }

            emitRegistered(result)
        }

    // Both sign-ups answer alike: the token is stored and published, or the error is reported.
    private suspend fun FlowCollector<DataResult<String>>.emitRegistered(result: Result2<ApiRegister>) {
        when (result) {
            is Result2.Success -> {
                val register = result.data as ApiRegister
                val token = register.token

                // A successful response without a token still counts as a failure: the caller gets
                // an error with the text "missing token", nothing is stored, and since this path
                // skips processError it is neither reported to Crashlytics nor given a localized
                // message.
                if (token != null) {
                    saveSessionToken(token)
                    tokenState.value = OneTimeEvent(token)

                    emit(
                        DataResult(
                            data = register.token,
                            isLoading = false,
                            isComplete = true
                        )
                    )
                } else {
                    val dataResult = DataResult<String>(
                        error = Result2.Error(error = "missing token"),
                        isLoading = false,
                        isComplete = true
                    )

                    emit(dataResult)
                }
            }
            is Result2.Error -> {
                val dataResult = DataResult<String>(error = result, isLoading = false, isComplete = true)
                dataResult.processError(
                    String::class.java,
                    ApiAuthError::class.java,
                    ::getMemberPropertyName
                )

                Timber.d("====> result=$dataResult")

                emit(dataResult)
            }
        }
    }

    /**
     * Success carries no data, only completion; the session is left unchanged.
     */
    suspend fun resetPassword(email: String): Flow<DataResult<Unit>> =

        flow {
            emit(DataResult(isLoading = true))


            val result = safeApiCall(Dispatchers.IO) {

                ApiProvider.service.requestPasswordReset(
                    ResetPasswordBody(
                        email = email
                    )
                )
            }

            when (result) {
                is Result2.Success -> {

                    emit(
                        DataResult(
                            isLoading = false,
                            isComplete = true
                        )
                    )
                }
                is Result2.Error -> {
                    val dataResult = DataResult<Unit>(error = result, isLoading = false, isComplete = true)
                    dataResult.processError(
                        Unit.javaClass,
                        ApiAuthError::class.java,
                        ::getMemberPropertyName
                    )

                    Timber.d("====> result=$dataResult")

                    emit(dataResult)
                }
            }
        }

    /**
     * Fills in the error message (and backend validation errors) of a failed result
     * and reports the failure to Crashlytics.
     */
    private fun DataResult<*>.processError(
        dataType: Class<*>,
        errorType: Class<out ApiValidationError>,
        keyName: (String) -> String?
    ) {
        // Stays empty unless the backend branch finds field errors.
        var details = ""
        val exception: Exception

        // Branches are checked in order: a network error wins over an unknown one, and only the
        // remaining case reads the response body.
        if (error?.isNetworkError == true) {
            Timber.d("====> isNetworkError")

            // With no App.context, the message becomes an empty string.
            error?.errorMessage = App.context?.getString(R.string.error_network) ?: ""

            exception = NetworkErrorException(
                "dataType:${dataType.typeName} -- errorMessage:${error?.errorMessage}"
            )
        } else if (error?.isUnknownError == true) {
            Timber.d("====> isUnknownError")

            error?.errorMessage = App.context?.getString(R.string.error_unknown) ?: ""

            exception = UnknownErrorException(
                "dataType:${dataType.typeName} -- errorMessage:${error?.errorMessage}"
            )
        } else {
            Timber.d("====> ${error?.code} ${error?.message}")

            // A 401 is flagged on the error itself, and the body is still parsed below.
            if (error?.code == 401) {
                error?.isUnauthorized = true
            }

            // Parsing goes through the safe helper, so a missing or unreadable body yields null
            // and falls back to the generic unknown-error message.
            val parsed = error?.errorStream?.let { parseJson(gson, it, errorType) }

            if (parsed != null) {
                // A parsed body with no message keeps whatever errorMessage the error already had,
                // whereas errors is always replaced, even with null.
                parsed.message?.let { error?.errorMessage = it }
                error?.errors = parsed.errors
            } else {
                error?.errorMessage = App.context?.getString(R.string.error_unknown) ?: ""
            }

            // Each field error becomes "[name, value]", joined with ", ". For example, errors
            // mapping "email" to "taken" and "phone" to "bad" give "[email, taken], [phone, bad]"
            // when keyName returns the key unchanged, as logout's does; a keyName that returns
            // null prints "null".
            error?.errors?.let { errors ->
                details = errors.map { (key, value) -> "[${keyName(key)}, $value]" }.joinToString()
            }

            exception = BackendErrorException(
                "dataType:${dataType.typeName} -- errorMessage:${error?.errorMessage}, $details"
            )
        }

        // Every branch ends here, so each failed call is reported once, with the data type's name
        // and the final message in the exception text.
        KtxFirebase.ktxCrashlytics.recordException(exception)
    }
}
