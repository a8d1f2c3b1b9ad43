package app.device

import android.os.Build

object ManufacturerProvider : () -> String {
  /**
   * Reads the build constant on every call and never returns null.
   */
  override fun invoke(): String = Build.MANUFACTURER
}
