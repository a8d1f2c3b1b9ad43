/*
 * Fetches the install referrer string once per install through the Install Referrer client and
 * saves it in NoBackupPreferences under the ea-android-referrer key. The result arrives
 * asynchronously in the setup callback, not before fetch returns.
 */
package app.tracking

import android.content.Context
import app.network.NoBackupPreferences
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

internal class InstallReferrerFetcher {

    private val hasStoredReferrer: Boolean
        get() = NoBackupPreferences.contains("ea-android-referrer")

    private lateinit var referrerClient: InstallReferrerClient

    fun fetch(context: Context) {
        // Once a referrer is saved, even an empty one, later calls return without connecting.
        if (hasStoredReferrer) return

        referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    val referrer: String = referrerClient.installReferrer.installReferrer
                    NoBackupPreferences.edit { it.putString("ea-android-referrer", referrer) }
                    if (referrer.isNotEmpty()) {
                        // no event is sent for the referrer here
                    }
                }
                // Runs after every setup result; a failed response stores nothing, so the next
                // fetch tries again.
                referrerClient.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() = Unit
        })
    }
}
