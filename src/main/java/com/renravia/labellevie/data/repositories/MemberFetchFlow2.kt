/*
 * Emits a loading state and then one completed DataResult<Member> for a request that sets the
 * member's default shipping address. The request runs on Dispatchers.IO through safeApiCall. An
 * error is classified as network, unknown or backend, and its message is replaced with localized
 * or server text. It is then recorded in Crashlytics and emitted. A success is mapped to a Member,
 * stored in MemberRepository, and emitted.
 */
package com.renravia.labellevie.data.repositories

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.Dispatchers
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiMember
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Member
import json.GsonProvider
import kotlinx.coroutines.flow.FlowCollector
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall

/**
 * As a FlowCollector extension it emits into whatever collector it is invoked on, for example the
 * receiver of a flow { } block; addressId goes unchanged into the request body.
 */
suspend fun FlowCollector<DataResult<Member>>.memberFetchFlow2(addressId: String) {
    // Loading is emitted before the IO call, so collectors can show progress while the request
    // runs.
    this.emit(DataResult(isLoading = true))
    when (val result =
        safeApiCall(Dispatchers.IO) { updateDefaultShippingAddressCall(addressId) }) {
        is Result2.Error -> {
            val dataResult = DataResult<Member>(
                error = result,
                isLoading = false,
                isComplete = true
            )

            // The first matching flag wins, so a network error is reported as such even if
            // isUnknownError is also set; each branch rewrites error.error in place and yields the
            // exception to record.
            val exception = when {
                dataResult.error?.isNetworkError == true -> {
                    val log = "====> isNetworkError"
                    Timber.d(log)
                    dataResult.error?.apply {
                        this.error = App.getInstance()?.getString(R.string.error_network) ?: ""
                    }
                    NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${dataResult.error?.error}")
                }
                dataResult.error?.isUnknownError == true -> {
                    val log = "====> isUnknownError"
                    Timber.d(log)
                    dataResult.error?.apply {
                        this.error = App.getInstance()?.getString(R.string.error_unknown) ?: ""

                    }
                    UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${dataResult.error?.error}")
                }
                else -> {
                    val log = "====> ${dataResult.error?.code} ${dataResult.error?.message}"
                    Timber.d(log)
                    // A 401 response marks the session token as invalid
                    if (dataResult.error?.code == 401) dataResult.error?.isInvalidToken = true

                    // The error body is parsed as ApiGeneralError with the shared Gson instance; a
                    // missing errorBody gives null and falls through to the generic unknown
                    // message.
                    val err: ApiValidationError? = dataResult.error?.errorBody?.let { eb ->
                        GsonUtils.fromJsonSafely(
                            GsonProvider.gson,
                            eb,
                            ApiGeneralError::class.java
                        )
                    }
                    // A parsed message replaces the error text only when it is non-null; the
                    // parsed field errors are copied either way.
                    if (err != null) {
                        err.message?.let { dataResult.error?.error = it }
                        dataResult.error?.errors = err.errors
                    } else {
                        dataResult.error?.error = App.getInstance()?.getString(R.string.error_unknown) ?: ""
                    }

                    // Example: errors {email=taken, name=blank} gives "[email, taken], [name,
                    // blank]"; with no errors the suffix is empty.
                    val errorsStr: String = dataResult.error?.errors?.map {
                        "[${it.key}, ${it.value}]"
                    }?.joinToString() ?: ""
                    BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${dataResult.error?.error}, $errorsStr")
                }
            }
            // The exception is recorded as non-fatal before emitting, and its text already holds
            // the rewritten message.
            Firebase.crashlytics.recordException(exception)
            val log = "====> result=$dataResult"
            Timber.d(log)
            this.emit(dataResult)
        }
        is Result2.Success -> {
            // The response is cast to ApiMember and mapped; the result becomes the shared
            // memberState that memberUpdateFlow emits on its own success.
            val member: Member = map(result.data as ApiMember)
            MemberRepository.memberState.value = member
            MemberRepository.setAlternates(member.alternates)
            val dataResult = DataResult(
                data = member,
                isLoading = false,
                isComplete = true
            )
            this.emit(dataResult)
        }
    }
}
