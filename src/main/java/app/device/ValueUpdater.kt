package app.device

class ValueUpdater(private val target: SnapshotHolder) : (Int) -> Unit {
  /**
   * The argument is ignored; only updatedAt changes, to the current clock.
   */
  override fun invoke(value: Int) {
    target.updatedAt = ClockSource.now()
  }
}
