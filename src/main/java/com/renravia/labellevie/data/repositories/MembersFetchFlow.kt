/*
 * Fetches the member list with the same loading-then-result pattern as the single-member flow and
 * emits DataResult values to the collector. On success the paginated response is mapped to domain
 * members, stored in MemberRepository.replaceAllowedState and emitted. Failures use the same
 * three-way split. Network and unknown errors get localized text. Backend errors get the server
 * message and field errors when the body parses. Each case is reported to ErrorReporter before the
 * error state is emitted.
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
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Member
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import reporting.ErrorReporter
import reportingcore.ReportingRoot
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall

suspend fun FlowCollector<DataResult<List<Member>>>.membersFetchFlow() {
  emit(DataResult(isLoading = true))
  val result = safeApiCall(Dispatchers.IO) {
    ApiProvider.holder.getService().fetchMembers()
  }
  if (result is Result2.Success) {
    // The response is cast to PaginatedResult of ApiMember and mapped into a list of domain
    // members.
    val members = (result.data as PaginatedResult<ApiMember>).map()
    // Observers of replaceAllowedState receive the list without collecting this flow.
    MemberRepository.replaceAllowedState.value = members
    emit(DataResult(data = members, isLoading = false, isComplete = true))
  } else {
    result as Result2.Error
    val state = DataResult<List<Member>>(error = result, isLoading = false, isComplete = true)
    val errorMessage = state.error!!
    if (errorMessage.isNetworkError) {
      Timber.d("====> isNetworkError")
      errorMessage.error = App.getInstance()?.getString(R.string.network_error) ?: ""
      // List::class.java.typeName is the erased name java.util.List, so the reported text does not
      // mention Member.
      ErrorReporter.logger(ReportingRoot).e(
        NetworkErrorException("dataType:${List::class.java.typeName} -- errorMessage:${errorMessage.error}")
      )
    } else if (errorMessage.isUnknownError) {
      Timber.d("====> isUnknownError")
      errorMessage.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
      ErrorReporter.logger(ReportingRoot).e(
        UnknownErrorException("dataType:${List::class.java.typeName} -- errorMessage:${errorMessage.error}")
      )
    } else {
      Timber.d("====> ${errorMessage.code} ${errorMessage.message}")
      // A 401 status marks the token as invalid for consumers of the emitted state.
      if (errorMessage.code == 401) {
        errorMessage.isInvalidToken = true
      }
      // Parsing can end in null, from a missing body or a parse that yields nothing, and then the
      // unknown-error text is used.
      val backendErrorBody =
        errorMessage.errorBody?.let {
          GsonUtils.fromJsonSafely<ApiValidationError>(GsonProvider.getGson(), it, ApiGeneralError::class.java)
        }
      if (backendErrorBody != null) {
        // The server message replaces the text only when present, but field errors are always
        // taken from the parsed body.
        backendErrorBody.message?.let { apiErrorMessage -> errorMessage.error = apiErrorMessage }
        errorMessage.errors = backendErrorBody.errors
      } else {
        errorMessage.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
      }
      var secondaryMessage = ""
      // Each field error becomes [key, value], and the entries are joined with a comma and a space
      // for the backend report.
      if (errorMessage.errors != null) {
        secondaryMessage = errorMessage.errors.orEmpty().map { "[${it.key}, ${it.value}]" }.joinToString()
      }
      ErrorReporter.logger(ReportingRoot).e(
        BackendErrorException("dataType:${List::class.java.typeName} --" +
          " errorMessage:${errorMessage.error}, $secondaryMessage")
      )
    }
    Timber.d("====> result=$state")
    // The completed error state, carrying the messages and flags set above, is the last emission.
    emit(state)
  }
}
