/*
 * Holds the API key and request settings. The endpoint defaults to the chosen region's URL, which
 * is US unless set, and an explicit endpoint overrides the region.
 */
package fingerprint

class FingerprintConfig(
    val apiKey: String,
    val region: Region = Region.US,
    val endpoint: String = region.endpoint,
    val cacheEnabled: Boolean = false,
    val excludedAttributes: List<String> = emptyList(),
    val includedAttributes: List<String> = emptyList()
) {
    enum class Region(val endpoint: String) {
        US("https://api.fpjs.io"),
        EU("https://eu.api.fpjs.io"),
        AP("https://ap.api.fpjs.io")
    }
}
