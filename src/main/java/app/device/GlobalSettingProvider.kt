package app.device

import android.provider.Settings

class GlobalSettingProvider(private val holder: ResolverHolder) : () -> String {
  /**
   * Reads one global setting through the holder's resolver on each call.
   */
  override fun invoke(): String = Settings.Global.getString(holder.resolver, SettingLookupKey.text.describe()) ?: ""
}
