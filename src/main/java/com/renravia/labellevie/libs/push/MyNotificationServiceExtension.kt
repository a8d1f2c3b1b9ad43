/*
 * Intercepts push notifications before they are displayed: when the payload's event field is
 * order, pending orders are force-refreshed and the notification is suppressed, while any other
 * payload, or one with no data, is displayed normally.
 */
package com.renravia.labellevie.libs.push

import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import timber.log.Timber

class MyNotificationServiceExtension : INotificationServiceExtension {
    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val data = event.notification.additionalData
        Timber.d("====> notificationReceived data=${event.notification.rawPayload}")
        data?.let { dataPayload ->
            val eventName = dataPayload.optString("event", "")
            if (!eventName.isNullOrBlank() && eventName == "order") {
                PendingOrderRepository.fetchPendingOrders(true)
                // Passing true discards the notification, so it is never shown.
                event.preventDefault(true)
            }
        }
    }
}
