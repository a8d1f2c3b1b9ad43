package app.device

import android.content.Context

class BatteryCapacityReader(private val holder: ContextHolder) : () -> String {
  override fun invoke(): String {
    // Any reflection failure propagates to the caller. A capacity of 3000.0 becomes the string
    // "3000.0".
    val profileClass = Class.forName("com.android.internal.os.PowerProfile")
    val profileCtor = profileClass.getConstructor(Context::class.java)
    val profile = profileCtor.newInstance(holder.context)
    val method = profileClass.getMethod("getBatteryCapacity")
    return (method.invoke(profile) as Double).toString()
  }
}
