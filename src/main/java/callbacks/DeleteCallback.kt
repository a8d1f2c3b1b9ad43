package callbacks

/**
 * Outcome of a payment-method request that answers with no data.
 */
interface DeleteCallback {
    fun onSuccess()
    fun onError()
}
