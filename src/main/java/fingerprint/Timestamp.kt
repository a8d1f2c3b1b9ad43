/*
 * Pairs two string time values, named global and subscription.
 */
package fingerprint

data class Timestamp(
    val global: String,
    val subscription: String
)
