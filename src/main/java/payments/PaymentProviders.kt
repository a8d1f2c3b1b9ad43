package payments

import api.ApiSettings

/**
 * Addresses of the documents the backend serves for an order.
 */
object PaymentProviders {
    /** The order's invoice, a PDF. */
    fun invoiceUrl(orderId: String): String = "${ApiSettings.baseUrl}orders/$orderId/invoice/"
}
