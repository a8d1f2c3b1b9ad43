package app.consent

import app.consent.base.ConsentProvider
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.SyncReadyEvent
import timber.log.Timber

/** EventListener that can notify callbacks of a [ConsentProvider.ConsentListener].
 * @param cmpListener Callbacks of this listener will receive SDK event notifications.
 */
class ConsentEventListener(
    private val cmpListener: ConsentProvider.ConsentListener
) : EventListener() {
    /**
     * Responds to Didomi SDK hide notice events.
     */
    public override fun hideNotice(event: HideNoticeEvent) {
        cmpListener.onNoticeHidden()
    }

    /**
     * Responds to Didomi SDK sync ready events.
     */
    public override fun syncReady(event: SyncReadyEvent) {
        super.syncReady(event)
        Timber.d("====> syncReady event=$event")
        cmpListener.onSyncReady()
        // onSyncReady always fires. onStatusApplied and the acknowledgement run only when the sync
        // actually applied a status.
        if (event.statusApplied) {
            Timber.d("====> syncReady statusApplied")
            cmpListener.onStatusApplied()
            event.syncAcknowledged.invoke()
        }
    }
}
