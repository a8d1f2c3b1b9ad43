package connectivity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether the device is online, as InternetConnectivityReceiver reports it on each connectivity
 * change. Null until the first report.
 */
object InternetConnectivityManager {
    private val available = MutableLiveData<Boolean>()

    val internetAvailableLiveData: LiveData<Boolean>
        get() = available

    val isInternetAvailable: Boolean
        get() = available.value == true

    /**
     * Called on the main thread, where broadcasts are received.
     */
    fun report(isConnected: Boolean) {
        available.value = isConnected
    }
}
