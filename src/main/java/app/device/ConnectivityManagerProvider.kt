package app.device

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityManagerProvider(private val context: Context) : (Any?) -> ConnectivityManager? {
  override fun invoke(arg: Any?): ConnectivityManager? {
    val value = context.getSystemService(Context.CONNECTIVITY_SERVICE)
    // The safe cast returns null for a missing service or another type.
    return value as? ConnectivityManager
  }
}
