package app.device

object EmptyStringCheck : (String) -> Boolean {
  /**
   * Only a zero-length string matches, and whitespace counts as non-empty.
   */
  override fun invoke(value: String): Boolean = value.isEmpty()
}
