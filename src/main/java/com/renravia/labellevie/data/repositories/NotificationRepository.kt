/*
 * Loads notifications from the backend ten at a time and keeps them in companion-level state that
 * every repository instance shares. fetchNotifications returns a cold flow that either replays the
 * cached list or emits a loading result, calls the API on the IO dispatcher, then emits the page
 * or an error result. A successful page updates totalCount, currentOffset and both state flows,
 * while a failure gets a localized message and is reported to Crashlytics. refreshNotifications
 * clears the cache before loading offset 0, and fetchNextPage moves the offset forward by one
 * page.
 */
package com.renravia.labellevie.data.repositories

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import api.ApiProvider
import kotlinx.coroutines.Dispatchers
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiNotification
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Notification
import json.GsonProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import app.delivery.data.DataResult
import com.renravia.labellevie.R
import timber.log.Timber
import app.util2.Result2
import app.util2.fromJsonSafely
import app.util2.safeApiCall

class NotificationRepository : BaseRepository() {
    /**
     * Companion state exists once per process, so a page loaded through one instance is visible
     * through all others.
     */
    companion object : BaseCompanion() {
        /**
         * Taken from the backend's count on the last successful page, and zero until then.
         */
        var totalCount = 0
        /**
         * Offset of the last successful page. A value of 0 means either that the first page is
         * loaded or that nothing is, so fetchNotifications also checks notificationsState for
         * null.
         */
        var currentOffset = 0

        val notificationsState = MutableStateFlow<List<Notification>?>(null)
        /**
         * Holds only the most recently fetched page, while notificationsState holds every page
         * appended in order.
         */
        val latestPageState = MutableStateFlow<List<Notification>?>(null)

        /**
         * Resets the counters and the accumulated list, but latestPageState keeps its last page.
         */
        override fun clearCache() {
            totalCount = 0
            notificationsState.value = null
            currentOffset = 0
        }

        /**
         * Read-only view of latestPageState, so collectors see one page at a time rather than the
         * accumulated list.
         */
        val notificationsFlow: StateFlow<List<Notification>?> = latestPageState.asStateFlow()

        /** Every notification loaded so far, pages in order. */
        fun getNotifications(): StateFlow<List<Notification>?> = notificationsState.asStateFlow()
    }

    /** True while the backend holds more notifications than the pages loaded so far. */
    fun hasNotifications(): Boolean = (notificationsState.value?.size ?: 0) < totalCount

    /** Drops the loaded pages and loads the first one again. */
    suspend fun refreshNotifications(): Flow<DataResult<List<Notification>>> {
        clearCache()
        return fetchNotifications(0)
    }

    fun canLoadMore(): Boolean {
        return false
    }


    suspend fun fetchNextPage(): Flow<DataResult<List<Notification>>> {
        // Pages hold 10 notifications
        return fetchNotifications(currentOffset + 10)
    }

    suspend fun fetchNotifications(offset: Int = 0): Flow<DataResult<List<Notification>>> {
        Timber.d("====> NotificationRepository fetchNotifications offset=$offset")
        return flow {
            // Cache hit: after pages at 0 and 10, currentOffset is 10, so a request for offset 0
            // or 10 replays all 20 cached items without a network call, emitting the full list
            // rather than one page.
            if (notificationsState.value != null && offset <= currentOffset) {
                emit(DataResult(data = notificationsState.value, isLoading = false, isComplete = true))
                return@flow
            }
            emit(DataResult(isLoading = true)) // Emit loading state initially
            // Fetch the notifications page from the API
            val result = safeApiCall(Dispatchers.IO) {
                ApiProvider.service.fetchNotifications(10, offset)
            }


            when (result) {
                is Result2.Success -> {
                    val response = result.data as PaginatedResult<ApiNotification>
                    totalCount = response.count
                    val notifications = response.map()

                    // Set only on success, so after a failed fetchNextPage the next call computes
                    // the same offset again.
                    currentOffset = offset

                    val oldNotifications = mutableListOf<Notification>()
                    // Offset 0 replaces the list, and any later offset appends to what is already
                    // loaded.
                    if (currentOffset > 0) {
                        notificationsState.value?.let { oldNotifications.addAll(it) }
                    }

                    oldNotifications.addAll(notifications)
                    notificationsState.value = oldNotifications
                    latestPageState.value = notifications

                    // Only the new page is emitted, and collectors that need every page read
                    // notificationsState.
                    val dataResult = DataResult(data = notifications, isLoading = false, isComplete = true)
                    emit(dataResult)
                }
                is Result2.Error -> {
                    val dataResult =
                        DataResult<List<Notification>>(error = result, isLoading = false, isComplete = true)
                    val err: Exception
                    val error = dataResult.error
                    // Failures fall into network, unknown and backend kinds, each with a localized
                    // message (empty if App.instance is null) and a matching exception.
                    if (error != null && error.isNetworkError) {
                        Timber.d("====> isNetworkError")
                        error.error = App.instance?.getString(R.string.app_shared__https_200_network_error)
                            ?: ""
                        err = NetworkErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${error.error}",
                        )
                    } else if (error != null && error.isUnknownError) {
                        Timber.d("====> isUnknownError")
                        error.error = App.instance?.getString(R.string.app_shared__bad_request_400_unknown)
                            ?: ""
                        err = UnknownErrorException(
                            "dataType:${List::class.java.typeName} -- errorMessage:${error.error}",
                        )
                    } else {
                        Timber.d("====> ${error?.code} ${error?.message}")
                        // A 401 response flags the error as an invalid token.
                        if (error != null && error.code == 401) {
                            error.isInvalidToken = true
                        }
                        val errorBody = error?.errorBody
                        // Parses the body with Gson, and if that yields null the generic
                        // unknown-error text is used instead.
                        val errorBodyModel: ApiValidationError? = errorBody?.let {
                            GsonProvider.gson.fromJsonSafely<ApiValidationError>(it, ApiGeneralError::class.java)
                        }

                        if (errorBodyModel != null) {
                            errorBodyModel.message?.let { error?.error = it }
                            error?.errors = errorBodyModel.errors
                        } else {
                            error?.error =
                                App.instance?.getString(R.string.app_shared__bad_request_400_unknown)
                                    ?: ""
                        }
                        var errors = ""
                        error?.errors?.let {
                            // Field errors become text like "[email, required], [name, too short]"
                            // for the exception message.
                            errors = it.map { e -> "[${e.key}, ${e.value}]" }.joinToString()
                        }

                        err = BackendErrorException("dataType:${List::class.java.typeName} -- errorMessage:${error?.error}, $errors")
                    }
                    // Each error path records its exception here instead of throwing it to the
                    // collector.
                    Firebase.crashlytics.recordException(err)
                    Timber.d("====> result=$dataResult")
                    // The failure is emitted as data with isComplete true, so the flow completes
                    // normally.
                    emit(dataResult)
                }
            }
        }
    }
}
