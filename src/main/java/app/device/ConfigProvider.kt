package app.device

object ConfigProvider : () -> Any? {
  override fun invoke(): Any? {
    // Computed again on each call; nothing is cached.
    return ConfigDefaults.text.describe()
  }
}
