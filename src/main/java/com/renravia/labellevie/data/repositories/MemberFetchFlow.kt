/*
 * Runs one member fetch as DataResult emissions into the collecting flow: a loading state first,
 * then a completed state. On success the mapped member is stored in MemberRepository's shared
 * member state and alternates before it is emitted, and the address and payment caches may be
 * cleared. On failure the error is sorted into network, unknown or backend cases. Each case gets a
 * displayable message and is reported through ErrorReporter, and then a completed state without
 * data is emitted.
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
import reporting.ErrorReporter
import reportingcore.ReportingRoot
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall

suspend fun FlowCollector<DataResult<Member>>.memberFetchFlow(
  includeAlternates: Boolean,
  forceAddressesPaymentsCaches: Boolean
) {
  // Loading goes out before the request, so collectors can show progress while the call runs on
  // the IO dispatcher.
  emit(DataResult(isLoading = true))
  val result = safeApiCall(Dispatchers.IO) {
    ApiProvider.holder.getService().fetchMember(includeAlternates)
  }
  if (result is Result2.Success){
    val member = (result.data as ApiMember).map()
    // Read before the assignment below. Read afterwards, it would never be null and the
    // first-fetch cache reset would never run.
    val isFirstFetchOfMember = MemberRepository.memberState.value == null
    MemberRepository.memberState.value = member
    MemberRepository.updateAlternates(member.alternates)

    Timber.d("=====> fetchMember isFirstFetchOfMember=$isFirstFetchOfMember")

    // The first member held in the state, or an explicit request from the caller, resets the
    // address and payment caches that were built before this member was stored.
    if (isFirstFetchOfMember || forceAddressesPaymentsCaches) {
      AddressRepository.clearCache()
      PaymentRepository.clearCache()
    }

    emit(DataResult(data = member, isLoading = false, isComplete = true))
  } else {
    result as Result2.Error
    // The branches below fill the message fields and flags on state.error before the state is
    // emitted.
    val state = DataResult<Member>(error = result, isLoading = false, isComplete = true)
    val errorMessage = state.error!!
    if (errorMessage.isNetworkError){
      Timber.d("====> isNetworkError")
      // Uses the localized network-error text, or an empty string when App.getInstance() returns
      // null.
      errorMessage.error = App.getInstance()?.getString(R.string.network_error) ?: ""
      ErrorReporter.logger(ReportingRoot).e(
        NetworkErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${errorMessage.error}")
      )
    } else if (errorMessage.isUnknownError){
      Timber.d("====> isUnknownError")
      errorMessage.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
      ErrorReporter.logger(ReportingRoot).e(
        UnknownErrorException("dataType:${Member::class.java.typeName} -- errorMessage:${errorMessage.error}")
      )
    } else {
      Timber.d("====> ${errorMessage.code} ${errorMessage.message}")
      // A 401 status flags the error as an invalid token for whoever consumes the emitted state.
      if (errorMessage.code == 401) {
        errorMessage.isInvalidToken = true
      }
      // The raw error body is parsed as ApiValidationError with the shared Gson. A missing body,
      // or a parse that yields null, falls back to the generic unknown-error text.
      val backendErrorBody =
        errorMessage.errorBody?.let {
          GsonUtils.fromJsonSafely<ApiValidationError>(GsonProvider.getGson(), it, ApiGeneralError::class.java)
        }
      if (backendErrorBody != null){
        // A null server message keeps the error text already present, while the field errors are
        // copied either way.
        backendErrorBody.message?.let { apiErrorMessage -> errorMessage.error = apiErrorMessage }
        errorMessage.errors = backendErrorBody.errors
      } else {
        errorMessage.error = App.getInstance()?.getString(R.string.unknown_error) ?: ""
      }

      // Field errors are flattened for the report. An entry with key email becomes [email, value],
      // and entries are joined with a comma and a space, so two entries read [a, x], [b, y].
      var secondaryMessage = ""
      if (errorMessage.errors != null) {
        secondaryMessage =
          errorMessage.errors.orEmpty().map { "[${it.key}, ${it.value}]" }.joinToString()
      }
      ErrorReporter.logger(ReportingRoot).e(
        BackendErrorException("dataType:${Member::class.java.typeName} --" +
          " errorMessage:${errorMessage.error}, $secondaryMessage")
      )
    }
    // The classified failure is logged and emitted as the final state of this run.
    Timber.d("====> result=$state")
    emit(state)
  }
}
