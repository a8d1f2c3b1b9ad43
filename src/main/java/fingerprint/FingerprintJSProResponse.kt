/*
 * Carries one identification result: request and visitor IDs, IP and OS details, and first and
 * last seen times. sealedResult and errorMessage default to null, and asJson defaults to empty.
 */
package fingerprint

data class FingerprintJSProResponse(
    val requestId: String,
    val visitorId: String,
    val confidenceScore: CategoryRepository,
    val visitorFound: Boolean,
    val ipAddress: String,
    val ipLocation: IpLocation?,
    val osName: String,
    val osVersion: String,
    val firstSeenAt: Timestamp,
    val lastSeenAt: Timestamp,
    val sealedResult: String? = null,
    val asJson: String = "",
    val errorMessage: String? = null
)
