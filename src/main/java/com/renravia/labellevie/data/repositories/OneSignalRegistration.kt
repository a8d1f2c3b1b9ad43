/*
 * Saves the device's OneSignal identifiers on the member through the updateMember call and reports
 * the outcome to a flow collector. On success the returned member is mapped and published to
 * MemberRepository.memberState. Its alternates are passed to MemberRepository.setAlternates, and
 * the member is emitted as data. On failure the error is classified as network, unknown or
 * backend, gets a user-facing message, is reported under the member tag and is emitted. Unlike the
 * replace-allowed refresh, no loading result is emitted first.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import logging.LogTags
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall
import reporting.ErrorReporter
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber

internal suspend fun FlowCollector<DataResult<Member>>.registerOneSignal(playerId: String, oneSignalId: String) {

    val result = safeApiCall(Dispatchers.IO) {
        ApiProvider.apiService().updateMember(
            mutableMapOf("onesignal_player_id" to playerId).apply {
                if (oneSignalId.isNotBlank()) {
                    put("onesignal_id", oneSignalId)
                }
            }
        )
    }

    when (result) {
        is Result2.Success -> {
            // The response is treated as ApiMember and mapped to the domain Member, which is both
            // stored and emitted.
            val member = (result.data as ApiMember).map()

            MemberRepository.memberState.value = member
            // Alternates are set after the state, so both hold this member's data before the
            // success result is emitted.
            MemberRepository.setAlternates(member.alternates)

            emit(DataResult(data = member, isLoading = false, isComplete = true))
        }

        is Result2.Error -> {
            val errorResult = DataResult<Member>(error = result, isLoading = false, isComplete = true)

            val exception: Exception = when {
                // Network errors are checked before unknown ones, so a result flagged as both gets
                // the network message.
                errorResult.error?.isNetworkError == true -> {
                    Timber.d("====> isNetworkError")
                    errorResult.error?.error = App.getInstance()?.getString(R.string.network_error) ?: ""
                    NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${errorResult.error?.error}")
                }
                errorResult.error?.isUnknownError == true -> {
                    Timber.d("====> isUnknownError")
                    errorResult.error?.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
                    UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${errorResult.error?.error}")
                }
                else -> {
                    Timber.d("====> ${errorResult.error?.code} ${errorResult.error?.message}")

                    // An HTTP 401 is marked as an invalid token, while the message still comes
                    // from the parsed body.
                    if (errorResult.error?.code == 401) {
                        errorResult.error?.isInvalidToken = true
                    }

                    // A null error body leaves error null and falls through to the generic
                    // unknown-error message.
                    val error = errorResult.error?.errorBody?.let {
                        GsonUtils.fromJsonSafely(GsonProvider.get(), it, ApiGeneralError::class.java) as ApiValidationError?
                    }

                    if (error != null) {
                        error.message?.let {
                            errorResult.error?.error = it
                        }
                        errorResult.error?.errors = error.errors
                    } else {
                        errorResult.error?.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
                    }

                    // Field errors are rendered as "[key, value]" and joined with ", "; without
                    // errors this is an empty string.
                    val varArgs = errorResult.error?.errors?.map { "[${it.key}, ${it.value}]" }?.joinToString() ?: ""

                    BackendErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${errorResult.error?.error}, $varArgs")
                }
            }

            // The exception goes to the member-related reporter before the error result is
            // emitted.
            ErrorReporter.get(LogTags.MEMBER_RELATED).e(exception)
            Timber.d("====> result=$errorResult")

            emit(
                errorResult
            )
        }
    }
}
