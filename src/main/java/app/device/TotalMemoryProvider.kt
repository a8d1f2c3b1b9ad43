package app.device

import android.app.ActivityManager

class TotalMemoryProvider(private val holder: ActivityManagerHolder) : () -> Long {
  override fun invoke(): Long {
    val memInfo = ActivityManager.MemoryInfo()
    holder.activityManager.getMemoryInfo(memInfo)
    // Total device memory in bytes, as the platform reports it.
    return memInfo.totalMem
  }
}
