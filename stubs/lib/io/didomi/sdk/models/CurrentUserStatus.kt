// Stand-in for the Didomi consent SDK (see io/didomi/sdk/Didomi.kt): the consent state of the user.
package io.didomi.sdk.models

/**
 * vendors maps a vendor id to the user's choice; collected is false until the user answered.
 */
data class CurrentUserStatus(
    val vendors: Map<String, Boolean> = emptyMap(),
    val consentString: String = "",
    val collected: Boolean = false,
)
