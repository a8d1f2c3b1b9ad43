// Stand-in for the Didomi consent SDK (see Didomi.kt): the keys of the app's Didomi account.
package io.didomi.sdk

class DidomiInitializeParameters(val apiKey: String, val noticeId: String? = null)
