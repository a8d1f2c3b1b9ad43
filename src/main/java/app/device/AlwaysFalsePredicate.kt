package app.device

object AlwaysFalsePredicate : (List<String?>) -> Boolean {
  /**
   * Returns false for any list, including an empty one.
   */
  override fun invoke(value: List<String?>): Boolean = false
}
