package session

/**
 * Immutable payment session identifiers with an optional, nullable feature flag list.
 */
data class PaymentSessionDetails(
    val paymentSessionId: String,
    val entityId: String,
    val processingChannelId: String,
    val featureFlags: List<@JvmSuppressWildcards Any?>?,
)
