/*
 * Holds the billing address format as a single SlotSettings value.
 */
package app.googlepay

data class BillingAddressParameters(
    val format: SlotSettings
)
