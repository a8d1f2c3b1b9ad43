/*
 * Loads the product lists from the backend and sends per-list requests, reporting each call's
 * progress as a cold flow of DataResult values while keeping the last loaded lists in resultFlow.
 * Each flow first emits a loading result, then runs the request on the IO dispatcher through
 * safeApiCall, and finally emits either a success result or an error result whose message has been
 * filled in. Both methods share the same error path: network, unknown and backend failures each
 * get a message, are wrapped in an exception recorded to Crashlytics, and are emitted rather than
 * thrown. clearResult resets the shared state to null.
 */
package app.postalcode

import app.delivery.data.DataResult
import json.GsonProvider
import app.recipes.ApiClient
import com.renravia.labellevie.R
import app.util2.GsonUtils
import app.util2.ProductListStateUtils
import app.util2.Result2
import app.util2.safeApiCall
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiProductList
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class ProductListStore {
    /**
     * Shared state for observers: null at first and after clearResult, replaced by each successful
     * loadList, and handed to ProductListStateUtils by loadProducts together with the returned
     * list.
     */
    val resultFlow = MutableStateFlow<List<ApiProductList>?>(null)

    /**
     * Nothing runs until the returned flow is collected, and each collection sends a new request;
     * collectors see a loading DataResult first, then one success or error result.
     */
    suspend fun loadList() = flow {
        emit(DataResult(null, null, true))

        val result = safeApiCall(Dispatchers.IO) {
            ApiClient.instance
                .getProductLists()
        }
        when (result) {
            is Result2.Success -> {
                val data = result.data as List<*>
                emit(DataResult(data, null, false, true))
                // Assigned after the success emission, so a collector reacting to that emission
                // may still read the previous value of resultFlow.
                resultFlow.value = result.data
            }
            is Result2.Error -> {
                // The branches below only change fields of errorResult.error, so the emitted
                // object carries whichever message was chosen.
                val errorResult = DataResult(null, result, false, true)
                var details = ""
                val exception: Exception
                if (errorResult.error?.isNetworkError == true) {
                    Timber.d("====> isNetworkError")
                    errorResult.error?.errorMessage = App.context?.getString(R.string.networkError) ?: ""
                    exception = NetworkErrorException(
                        "dataType:" + List::class.java.typeName + " -- errorMessage:" + errorResult.error?.errorMessage
                    )
                } else if (errorResult.error?.isUnknownError == true) {
                    Timber.d("====> isUnknownError")
                    errorResult.error?.errorMessage = App.context?.getString(R.string.unknownError) ?: ""
                    exception = UnknownErrorException(
                        "dataType:" + List::class.java.typeName + " -- errorMessage:" + errorResult.error?.errorMessage
                    )
                } else {
                    Timber.d("====> " + errorResult.error?.code + " " + errorResult.error?.statusMessage)
                    // A 401 is flagged as unauthorized but still goes through the body parsing
                    // below, so its message can come from the backend.
                    if (errorResult.error?.code == 401) {
                        errorResult.error?.isUnauthorized = true
                    }
                    // the error body is parsed into the backend's validation error
                    val validationError = errorResult.error?.errorBody?.let { stream ->
                        GsonUtils.fromJson(GsonProvider.gson(), stream, ApiGeneralError::class.java) as ApiValidationError?
                    }
                    // When the body parses, a non-null message replaces errorMessage (a null one
                    // leaves it unchanged) and the errors map is copied over; a missing or
                    // unparsed body falls back to the generic unknown-error string.
                    if (validationError != null) {
                        validationError.message?.let { message ->
                            errorResult.error?.errorMessage = message
                        }
                        errorResult.error?.errors = validationError.errors
                    } else {
                        errorResult.error?.errorMessage = App.context?.getString(R.string.unknownError) ?: ""
                    }
                    // Each error entry becomes "[key, value]", joined by ", ". For example,
                    // entries name→missing and qty→0 give "[name, missing], [qty, 0]". With no
                    // errors, details stays empty.
                    errorResult.error?.errors?.let { errors ->
                        details = errors.map { "[" + it.key + ", " + it.value + "]" }.joinToString()
                    }
                    // The message reads like "dataType:java.util.List -- errorMessage:<message>,
                    // <details>".
                    exception = BackendErrorException(
                        "dataType:" + List::class.java.typeName + " -- errorMessage:" + errorResult.error?.errorMessage + ", " + details
                    )
                }
                // The exception is only recorded, not thrown, so the flow still completes normally
                // with the error result.
                Firebase.crashlytics.recordException(exception)
                Timber.d("====> result=" + errorResult)
                emit(errorResult)
            }
        }
    }

    /**
     * Same loading-then-result contract as loadList, but sends deleteProductsFromList for the
     * given shoppingList and expects a single ApiProductList back.
     */
    suspend fun loadProducts(shoppingList: String) = flow {
        emit(DataResult(null, null, true))

        val result = safeApiCall(Dispatchers.IO) {
            ApiClient.instance
                .deleteProductsFromList(shoppingList)
        }
        when (result) {
            is Result2.Success -> {
                // The success result carries no data. Afterwards, the returned list is passed with
                // shoppingList to ProductListStateUtils to update resultFlow.
                emit(DataResult(null, null, false, true))
                ProductListStateUtils.updateProductListInState(
                    resultFlow,
                    shoppingList,
                    result.data as ApiProductList
                )
            }
            is Result2.Error -> {
                // Error handling matches loadList, except that the exception messages name
                // ApiProductList as the data type.
                val errorResult = DataResult(null, result, false, true)
                var details = ""
                val exception: Exception
                if (errorResult.error?.isNetworkError == true) {
                    Timber.d("====> isNetworkError")
                    errorResult.error?.errorMessage = App.context?.getString(R.string.networkError) ?: ""
                    exception = NetworkErrorException(
                        "dataType:" + ApiProductList::class.java.typeName + " -- errorMessage:" + errorResult.error?.errorMessage
                    )
                } else if (errorResult.error?.isUnknownError == true) {
                    Timber.d("====> isUnknownError")
                    errorResult.error?.errorMessage = App.context?.getString(R.string.unknownError) ?: ""
                    exception = UnknownErrorException(
                        "dataType:" + ApiProductList::class.java.typeName + " -- errorMessage:" + errorResult.error?.errorMessage
                    )
                } else {
                    Timber.d("====> " + errorResult.error?.code + " " + errorResult.error?.statusMessage)
                    if (errorResult.error?.code == 401) {
                        errorResult.error?.isUnauthorized = true
                    }
                    // the error body is parsed into the backend's validation error
                    val validationError = errorResult.error?.errorBody?.let { stream ->
                        GsonUtils.fromJson(GsonProvider.gson(), stream, ApiGeneralError::class.java) as ApiValidationError?
                    }
                    if (validationError != null) {
                        validationError.message?.let { message ->
                            errorResult.error?.errorMessage = message
                        }
                        errorResult.error?.errors = validationError.errors
                    } else {
                        errorResult.error?.errorMessage = App.context?.getString(R.string.unknownError) ?: ""
                    }
                    errorResult.error?.errors?.let { errors ->
                        details = errors.map { "[" + it.key + ", " + it.value + "]" }.joinToString()
                    }
                    exception = BackendErrorException(
                        "dataType:" + ApiProductList::class.java.typeName + " -- errorMessage:" + errorResult.error?.errorMessage + ", " + details
                    )
                }
                Firebase.crashlytics.recordException(exception)
                Timber.d("====> result=" + errorResult)
                emit(errorResult)
            }
        }

    }

    /**
     * A loadList collection still in flight will set the state again when it succeeds.
     */
    fun clearResult() {
        resultFlow.value = null
    }
}
