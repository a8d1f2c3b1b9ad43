/*
 * Emits a loading state and then one completed DataResult<Member> for a profile update of email,
 * first name and last name. Errors get the same classification, message rewriting, 401 token flag
 * and Crashlytics reporting as memberFetchFlow2. On success the response is not read. The result
 * instead carries whatever Member is cached in MemberRepository.memberState, so it reflects only
 * what earlier code, such as memberFetchFlow2, stored there.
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
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.domain.entities.Member
import json.GsonProvider
import kotlinx.coroutines.flow.FlowCollector
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall

suspend fun FlowCollector<DataResult<Member>>.memberUpdateFlow(
    email: String,
    firstName: String,
    lastName: String
) {
    this.emit(DataResult(isLoading = true))
    // safeApiCall runs the service call on Dispatchers.IO and hands back a Result2, whose Error
    // case carries the flags and error body used below.
    when (val result =
        safeApiCall(Dispatchers.IO) { api.ApiProvider.service.updateMemberProfile(email, firstName, lastName) }) {
        is Result2.Error -> {
            val dataResult = DataResult<Member>(
                error = result,
                isLoading = false,
                isComplete = true
            )

            // Branches are tried in order: network, then unknown, then backend; only one runs, and
            // it both rewrites error.error and builds the exception.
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

                    // Without an error body the parse is skipped, err stays null, and the generic
                    // unknown message is used instead.
                    val err: ApiValidationError? = dataResult.error?.errorBody?.let { eb ->
                        GsonUtils.fromJsonSafely(
                            GsonProvider.gson,
                            eb,
                            ApiGeneralError::class.java
                        )
                    }
                    // A non-null server message overrides the text, and the field errors from the
                    // body are kept for the UI.
                    if (err != null) {
                        err.message?.let { dataResult.error?.error = it }
                        dataResult.error?.errors = err.errors
                    } else {
                        dataResult.error?.error = App.getInstance()?.getString(R.string.error_unknown) ?: ""
                    }

                    // Example: errors {email=invalid} appends "[email, invalid]" to the exception
                    // message.
                    val errorsStr: String = dataResult.error?.errors?.map {
                        "[${it.key}, ${it.value}]"
                    }?.joinToString() ?: ""
                    BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${dataResult.error?.error}, $errorsStr")
                }
            }
            // Every error branch reaches this point, so each failure is recorded exactly once
            // before it is emitted.
            Firebase.crashlytics.recordException(exception)
            val log = "====> result=$dataResult"
            Timber.d(log)
            this.emit(dataResult)
        }
        is Result2.Success -> {
            // The cached member is emitted as it is and may be null; the submitted email and names
            // are not applied to it here.
            val member: Member? = MemberRepository.memberState.value
            val dataResult = DataResult(
                data = member,
                isLoading = false,
                isComplete = true
            )
            this.emit(dataResult)
        }
    }
}
