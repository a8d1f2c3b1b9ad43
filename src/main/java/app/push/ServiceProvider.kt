/*
 * Contract for a push provider: initialization with an optional app id, login by external id, and
 * location, notification and user managers.
 */
package app.push

import android.content.Context

import com.onesignal.location.ILocationManager
import com.onesignal.notifications.INotificationsManager
import com.onesignal.user.IUserManager

interface ServiceProvider {
    fun initWithContext(context: Context, appId: String?): Boolean

    /**
     * Implementations only supply the two-argument login, and this overload forwards with a null
     * token.
     */
    fun login(externalId: String) {
        login(externalId, null)
    }

    fun login(externalId: String, token: String?)

    fun getLocation(): ILocationManager

    fun getNotifications(): INotificationsManager

    fun getUser(): IUserManager
}
