package app.device

object IsEmptyStringCheck : (String) -> Boolean {
  override fun invoke(value: String): Boolean {
    // Behaves exactly like EmptyStringCheck, and whitespace counts as non-empty.
    return value.isEmpty()
  }
}
