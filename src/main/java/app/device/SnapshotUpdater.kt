package app.device

class SnapshotUpdater(private val target: SnapshotHolder) : () -> Unit {
  override fun invoke() {
    // Overwrites createdAt with the current clock on every call.
    target.createdAt = ClockSource.now()
  }
}
