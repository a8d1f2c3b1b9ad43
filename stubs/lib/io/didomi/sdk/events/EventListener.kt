// Stand-in for the Didomi consent SDK (see io/didomi/sdk/Didomi.kt): the SDK's events.
package io.didomi.sdk.events

open class EventListener {
    open fun hideNotice(event: HideNoticeEvent) {}
    open fun syncReady(event: SyncReadyEvent) {}
}

class HideNoticeEvent

/**
 * statusApplied tells whether the sync changed the user's status; syncAcknowledged confirms it.
 */
class SyncReadyEvent(val statusApplied: Boolean, val syncAcknowledged: () -> Unit)
