package payment

/**
 * Where the cart's payment flow stands, from the cart loading to the order created.
 */
enum class PaymentState {
    NOT_STARTED,
    LOADING_CART,
    LOADING,
    ORDER_CREATED,
    ORDER_IN_PROGRESS,
    PAYMENT_ERROR,
    PAYMENT_SUCCESS,
    AWAITING_PARTIAL_PAYMENT_COMPLETION,
}
