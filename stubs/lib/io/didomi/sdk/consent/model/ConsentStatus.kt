// Stand-in for the Didomi consent SDK (see io/didomi/sdk/Didomi.kt).
package io.didomi.sdk.consent.model

enum class ConsentStatus { ENABLE, DISABLE, UNKNOWN }
