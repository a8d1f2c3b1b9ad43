package app.delivery.data

import app.util2.Result2

/**
 * One step of a backend call as a flow shows it: loading, then complete with either the data or
 * the error.
 */
open class DataResult<out T>(
    data: T? = null,
    var error: Result2.Error? = null,
    var isLoading: Boolean = false,
    var isComplete: Boolean = false
) {
    var dataValue: @UnsafeVariance T? = data

    var data: @UnsafeVariance T?
        get() = dataValue
        set(value) { dataValue = value }

    val isSuccess: Boolean
        get() = isComplete && error == null

    val isSuccessWithData: Boolean
        get() = isComplete && error == null && dataValue != null

    val errorMessage: String?
        get() = error?.errorMessage

    fun <R> copy(data: R? = null): DataResult<R> = DataResult(data, error, isLoading, isComplete)

    override fun toString(): String =
        "DataResult(data=$dataValue, error=$error, isLoading=$isLoading, isComplete=$isComplete)"
}
