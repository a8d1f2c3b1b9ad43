package com.renravia.labellevie.domain.entities

/**
 * T the type is optional depending on
 * whether the operation requires to
 * return a specific type to manipulate or not
 */
class OperationResult<T>(val data: T) {
    /**
     * Nothing here keeps error, isLoading and isSuccess consistent with each other.
     */
    var error: Throwable? = null
    var errorMessage:String? = null
    var isLoading = false
    var isSuccess = false
}
