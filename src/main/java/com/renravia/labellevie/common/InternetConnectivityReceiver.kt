/*
 * Broadcast receiver that ignores the intent's contents and, on each broadcast, rechecks network
 * availability and reports the resulting boolean to the connectivity tracker.
 */
package com.renravia.labellevie.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renravia.labellevie.App
import timber.log.Timber
import connectivity.InternetConnectivityManager as ConnectivityTracker
import app.util2.isNetworkAvailable

class InternetConnectivityReceiver: BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    Timber.d("=====> InternetConnectivityReceiver")
    // The app instance is read with a safe call, so a null context can be passed here.
    val isConnected = isNetworkAvailable(App.getInstance()?.applicationContext)
    ConnectivityTracker.report(isConnected)
  }
}
