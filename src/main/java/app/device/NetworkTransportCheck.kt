package app.device

import android.Manifest
import android.content.pm.PackageManager
import android.net.NetworkCapabilities

class NetworkTransportCheck(private val networkContext: NetworkContext) : () -> Outcome<Boolean> {
    override fun invoke(): Outcome<Boolean> {
        // 1. Check Permission
        if (androidx.core.content.a_2.a(
                networkContext.context,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Checked first because reading the active network without ACCESS_NETWORK_STATE throws
            // SecurityException. Here it becomes a Failure instead.
            return Failure(NetworkPermissionMissing)
        }

        // 2. Check Transport (VPN is flag #4 in stable APIs)
        val cm = networkContext.connectivityManager!!
        // With no active network (or none left to describe) there is no VPN transport.
        val activeNetwork = cm.activeNetwork ?: return Success(false)
        val capabilities = networkContext.connectivityManager.getNetworkCapabilities(activeNetwork) ?: return Success(false)

        return Success(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
    }
}
