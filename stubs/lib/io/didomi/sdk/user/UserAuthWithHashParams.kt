// Stand-in for the Didomi consent SDK (see io/didomi/sdk/Didomi.kt): a user identified by a hash.
package io.didomi.sdk.user

class UserAuthWithHashParams(val id: String, val algorithm: String, val secretId: String, val digest: String)
