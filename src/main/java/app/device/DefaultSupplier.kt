package app.device

object DefaultSupplier : () -> Any? {
  /**
   * Computed again on each call; nothing is cached.
   */
  override fun invoke(): Any? = DefaultValues.text.describe()
}
