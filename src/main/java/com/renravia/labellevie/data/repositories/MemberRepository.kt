package com.renravia.labellevie.data.repositories

import api.ApiProvider
import json.GsonProvider
import app.logging.LogTags
import app.reporting.ErrorReporter
import com.renravia.labellevie.R.string as StringRes
import app.util2.Result2.Error
import app.util2.Result2.Success
import app.util2.fromJson
import app.util2.safeApiCall
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.UpdateMemberIsReplaceAllowedBody
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiMember
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Member
import app.delivery.data.DataResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class MemberRepository {

    /**
     * Emits a loading state first, then exactly one completed result, either the updated member or
     * the error.
     */
    fun updateEmailFlow(email: String, password: String): Flow<DataResult<Member>> =
        flow {
            emit(DataResult<Member>(loading = true))
            val result = safeApiCall(Dispatchers.IO) { updateEmailCall(email, password) }
            when (result) {
                is Success -> {
                    // The cached member is updated locally with the new email rather than from a
                    // server response. If no member is cached, nothing is changed and the emitted
                    // data is null.
                    var member = memberState.value
                    member?.email = email
                    memberState.value = member
                    emit(DataResult<Member>(data = member, loading = false, complete = true))
                }
                is Error -> {
                    val result = DataResult<Member>(
                        error = result,
                        loading = false,
                        complete = true
                    )
                    var errorMsg = ""
                    // Failures are checked in a fixed order: network, then unknown, then backend.
                    // Only a backend failure reads the response code and error body.
                    val exception = if (result.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        errorMsg = App.getInstance()?.getString(StringRes.error_network) ?: ""
                        result.error?.error = errorMsg
                        NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}")
                    } else if (result.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        errorMsg = App.getInstance()?.getString(StringRes.error_unknown) ?: ""
                        result.error?.error = errorMsg
                        UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}")
                    } else {
                        Timber.d("====> ${result.error?.code} ${result.error?.message}")
                        // A 401 marks the token as invalid, so callers can react to an expired
                        // session separately from other backend errors.
                        if (result.error?.code == 401) {
                            result.error?.isInvalidToken = true
                        }
                        // Without an error body, or when parsing yields null, the user-facing
                        // message falls back to the generic unknown-error string.
                        val error = result.error?.errorBody?.let { errorBody ->
                            fromJson(GsonProvider.gson, errorBody, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        // The parsed message replaces the text only when present, but the field
                        // errors are always overwritten, even with null.
                        error?.let { apiGeneralError ->
                            apiGeneralError.message?.let { message ->
                                result.error?.error = message
                            }
                            result.error?.errors = apiGeneralError.errors
                        } ?: run {
                            result.error?.error = App.getInstance()?.getString(StringRes.error_unknown) ?: ""
                        }
                        // Field errors go only into the reported exception text. For example,
                        // {email=[taken]} becomes "[email, [taken]]", and several entries are
                        // joined with ", ".
                        result.error?.errors?.let { mapOfWarnings ->
                            errorMsg = mapOfWarnings.entries.map { "[${it.key}, ${it.value}]" }
                                .joinToString()
                        }
                        BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}, ${errorMsg}")
                    }
                    // Every failure is reported before the error result is emitted, so collectors
                    // still get a result after reporting.
                    ErrorReporter.get(LogTags).report(exception)
                    Timber.d("====> result=$result")
                    emit(result)
                }
            }
        }

    /**
     * Emits a loading state first, then one completed result. If no member is cached, it emits
     * only an error and sends no request.
     */
    fun updateMemberFlow(
        civility: Int?,
        lastname: String,
        firstname: String,
        phone: String,
        birthdate: String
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
                // Ends the flow, so no loading state or request follows the "not connected" error.
                return@flow
            } else {
                emit(DataResult(loading = true))
                val result = safeApiCall(Dispatchers.IO) {
                    // The request goes out only when the cached member maps to an API model. The
                    // new field values are set on that mapped copy.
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
                        // Unlike the email update, the cache is replaced with the member the
                        // server returned, and alternates are synced from it.
                        val member = (result.data as ApiMember).map()
                        memberState.value = member
                        updateAlternates(member.alternates)
                        emit(DataResult(data = member, loading = false, complete = true))
                    }
                    is Error -> {
                        val result = DataResult<Member>(
                            error = result,
                            loading = false,
                            complete = true
                        )
                        var errorMsg = ""
                        // Same classification as in updateEmailFlow: network, unknown, then
                        // backend with error-body parsing and 401 handling.
                        val exception = if (result.error?.isNetworkError == true) {
                            Timber.d("====> isNetworkError")
                            errorMsg = App.getInstance()?.getString(StringRes.error_network) ?: ""
                            result.error?.error = errorMsg
                            NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${result.error?.error}")
                        } else if (result.error?.isUnknownError == true) {
                            Timber.d("====> isUnknownError")
                            errorMsg = App.getInstance()?.getString(StringRes.error_unknown) ?: ""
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
                                result.error?.error = App.getInstance()?.getString(StringRes.error_unknown) ?: ""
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

    private suspend fun replaceAllowedCall(isReplaceAllowed: Boolean) =
        ApiProvider.api.updateMemberReplaceAllowed(UpdateMemberIsReplaceAllowedBody(isReplaceAllowed = isReplaceAllowed))

}
