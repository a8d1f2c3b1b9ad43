/*
 * Forwards push setup, login and access to user, notification and location managers to one
 * OneSignalImp. That instance is created lazily on first use and then shared by every caller.
 */
package app.push

import android.content.Context

import com.onesignal.common.services.IServiceProvider
import com.onesignal.internal.OneSignalImp

object OneSignal {
    private val serviceProvider by lazy {
        OneSignalImp()
    }

    private fun getProvider(): ServiceProvider {
        return serviceProvider
    }

    val services: IServiceProvider get() = getProvider() as IServiceProvider

    @JvmStatic
    fun initWithAppId(context: Context, appId: String) {
        getProvider().initWithContext(context, appId)
    }

    /**
     * Passes null as the app id and returns initWithContext's Boolean, which initWithAppId
     * discards.
     */
    @JvmStatic
    fun initialize(context: Context) = getProvider().initWithContext(context, null)

    /**
     * Goes through ServiceProvider's default login, which supplies a null token.
     */
    @JvmStatic
    fun login(externalId: String) = getProvider().login(externalId)

    @JvmStatic
    val user get() = getProvider().getUser()
    @JvmStatic
    val notifications get() = getProvider().getNotifications()
    @JvmStatic
    val location get() = getProvider().getLocation()
}
