/*
 * Closed set of payment states; only Declined carries data, a reason string.
 */
package tokenization

sealed class PaymentStatus {
    data object InProgress : PaymentStatus()

    data object Completed : PaymentStatus()

    data class Declined(val reason: String) : PaymentStatus()

    data object Default : PaymentStatus()
}
