package app.device

data class StringPair(val first: String, val second: String) {
  /**
   * Printing an instance shows no field values, but equality still compares both fields.
   */
  override fun toString(): String = ""
}
