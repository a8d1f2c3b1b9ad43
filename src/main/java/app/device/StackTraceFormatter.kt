package app.device

object StackTraceFormatter : (StackTraceElement) -> String {
  /**
   * Uses the element's standard text form, including file and line when present.
   */
  override fun invoke(value: StackTraceElement): String = value.toString()
}
