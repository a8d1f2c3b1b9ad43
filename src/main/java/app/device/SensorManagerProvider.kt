package app.device

import android.content.Context
import android.hardware.SensorManager

class SensorManagerProvider(private val context: Context) : () -> SensorManager? {
  /**
   * A missing sensor service is returned as null instead of throwing.
   */
  override fun invoke(): SensorManager? {
    return context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
  }
}
