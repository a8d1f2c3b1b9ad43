package app.device

object ConfigSupplier : () -> Any {
  /**
   * Computed again on each call; nothing is cached.
   */
  override fun invoke() = ConfigHolder.text.describe()
}
