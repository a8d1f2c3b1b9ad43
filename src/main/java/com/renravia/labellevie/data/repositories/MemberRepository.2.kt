package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.OptinUpdateBody
import com.renravia.labellevie.data.models.request.UpdatePasswordBody
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiMember
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Member
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import logging.LogTags
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall
import reporting.ErrorReporter
import com.renravia.labellevie.R.string as StringRes
import app.delivery.data.DataResult
import timber.log.Timber

class MemberRepository {

    companion object {

        /**
         * Sends the three opt-in flags and emits loading, then exactly one finished result with
         * either the updated member or the error.
         */
        fun fetchMemberFlow(
            optin: Boolean,
            optinSms: Boolean,
            optinPush: Boolean,
        ): Flow<DataResult<Member>> = flow {
            // The flow is cold, so the request starts only when collected, and collectors always
            // see a loading state before any result.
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
                    // memberState is set before the result is emitted, so a collector reacting to
                    // the emission already reads the new member there.
                    val member = (res.data as ApiMember).map()
                    memberState.value = member
                    updateAlternates(member.alternates)
                    emit(
                        DataResult<Member>(
                            data = member,
                            isLoading = false,
                            isFinished = true
                        )
                    )
                }

                is Result2.Error -> {
                    val result = DataResult<Member>(
                        error = res,
                        isLoading = false,
                        isFinished = true
                    )
                    // Stays empty when no App instance exists, so the error text set below becomes
                    // an empty string.
                    var errorMessage = ""

                    val t = if (res.isNetworkError) {
                        Timber.d("====> isNetworkError")
                        App.getInstance()?.getString(StringRes.error_network)?.let {
                            errorMessage = it
                        }
                        res.setError(errorMessage)
                        NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}")
                    } else if (res.isUnknownError) {
                        Timber.d("====> isUnknownError")
                        App.getInstance()?.getString(StringRes.error_unknown)?.let {
                            errorMessage = it
                        }
                        res.setError(errorMessage)
                        UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}")
                    } else {
                        Timber.d("====> ${res.code} ${res.message}")

                        // Only 401 marks the token as invalid; other backend codes leave that flag
                        // alone.
                        if (res.code == 401) {
                            res.setInvalidToken(true)
                        }

                        // The error body is read as ApiGeneralError and used as ApiValidationError
                        val apiError = res.errorBody?.let { errorBody ->
                            GsonUtils.fromJsonSafely(
                                GsonProvider.gson,
                                errorBody,
                                ApiGeneralError::class.java
                            ) as ApiValidationError?
                        }
                        // A parsed body overrides the error text only when it carries a message,
                        // but its errors always replace the stored ones. A missing or unparsable
                        // body falls back to the unknown-error string, or to an empty string
                        // without an App instance.
                        if (apiError != null) {
                            apiError.message?.let {
                                res.setError(it)
                            }
                            res.setErrors(apiError.errors)
                        } else {
                            res.setError(App.getInstance()?.getString(StringRes.error_unknown) ?: "")
                        }
                        // Each entry becomes a bracketed pair joined by ", ", so {"email":
                        // "taken"} gives "[email, taken]" for the report.
                        res.errors?.let { errors ->
                            errorMessage = errors.map {
                                "[${it.key}, ${it.value}]"
                            }.joinToString()
                        }
                        BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}, $errorMessage")
                    }
                    // Each error path builds exactly one exception, which is reported before the
                    // error result is emitted.
                    ErrorReporter.of(LogTags).report(t)
                    Timber.d("====> result=$result")
                    emit(result)
                }
            }
        }

        /**
         * Changes the password and emits loading, then exactly one finished result.
         */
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

            when (res) {
                is Result2.Success -> {

                    // The success response is not read; the emitted member is whatever memberState
                    // held last.
                    emit(
                        DataResult<Member>(
                            data = memberState.value,
                            isLoading = false,
                            isFinished = true
                        )
                    )
                }

                is Result2.Error -> {
                    val result = DataResult<Member>(
                        error = res,
                        isLoading = false,
                        isFinished = true
                    )
                    var errorMessage = ""

                    val t = if (res.isNetworkError) {
                        Timber.d("====> isNetworkError")
                        App.getInstance()?.getString(StringRes.error_network)?.let {
                            errorMessage = it
                        }
                        res.setError(errorMessage)
                        NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}")
                    } else if (res.isUnknownError) {
                        Timber.d("====> isUnknownError")
                        App.getInstance()?.getString(StringRes.error_unknown)?.let {
                            errorMessage = it
                        }
                        res.setError(errorMessage)
                        UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}")
                    } else {
                        Timber.d("====> ${res.code} ${res.message}")

                        // Only 401 marks the token as invalid; other backend codes leave that flag
                        // alone.
                        if (res.code == 401) {
                            res.setInvalidToken(true)
                        }

                        // The error body is read as ApiGeneralError and used as ApiValidationError
                        val apiError = res.errorBody?.let { errorBody ->
                            GsonUtils.fromJsonSafely(
                                GsonProvider.gson,
                                errorBody,
                                ApiGeneralError::class.java
                            ) as ApiValidationError?
                        }
                        // A parsed body overrides the error text only when it carries a message,
                        // but its errors always replace the stored ones. Otherwise the
                        // unknown-error string, or an empty string, is used.
                        if (apiError != null) {
                            apiError.message?.let {
                                res.setError(it)
                            }
                            res.setErrors(apiError.errors)
                        } else {
                            res.setError(App.getInstance()?.getString(StringRes.error_unknown) ?: "")
                        }
                        // Entries render as "[key, value]" pairs joined by ", " for the report.
                        res.errors?.let { errors ->
                            errorMessage = errors.map {
                                "[${it.key}, ${it.value}]"
                            }.joinToString()
                        }
                        BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${res.error}, $errorMessage")
                    }
                    ErrorReporter.of(LogTags).report(t)
                    Timber.d("====> result=$result")
                    emit(result)
                }
            }
        }
    }

    /**
     * Collects member results and only logs each one; the values are dropped.
     */
    private object OptinPushCollector : FlowCollector<DataResult<Member>> {
        override suspend fun emit(value: DataResult<Member>) {
            Timber.d("=====> updateMemberOptinPushIfNeeded collect")
        }
    }
}
