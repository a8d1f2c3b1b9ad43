package app.delivery.data

import checkout.Cart

/**
 * A cart result, with the warnings the server attached to the added products.
 */
class DataResultCart(
    data: Cart? = null,
    error: app.util2.Result2.Error? = null,
    isLoading: Boolean = false,
    isComplete: Boolean = false,
    var warnings: List<WarningAddProduct>? = null
) : DataResult<Cart>(data, error, isLoading, isComplete)
