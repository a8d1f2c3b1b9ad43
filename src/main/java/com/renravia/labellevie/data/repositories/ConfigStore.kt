package com.renravia.labellevie.data.repositories

/**
 * The member's store as the session sees it: asked whether it is enabled before an ephemeral token
 * is requested, cleared when a logout starts and reset once the backend has accepted it.
 */
object ConfigStore {
    var isEnabled = true

    fun clear() = MemberRepository.clearCache()

    fun reset() = MemberRepository.clearAlternates()
}
