package app.device

import app.location.LocationClient

class LastLocationRequest(
  private val locationClient: LocationClient,
) : (LocationHolder) -> Unit {
  override fun invoke(holder: LocationHolder) {
    requestLocation(holder)
  }

  fun requestLocation(holder: LocationHolder) {
    val tasks = locationClient.lastLocation
    val callback = LocationResultCallback(holder)
    tasks
      .addOnSuccessListener { result ->
        callback.invoke(result)
      }
      .addOnFailureListener { error ->
        onFailure(holder, error)
      }
  }

  companion object {
    fun onFailure(holder: LocationHolder, error: Exception) {
      // The latch is already released, so a location set by success is kept and not replaced with
      // null.
      if (holder.latch.count == 0L) {
        return
      }
      // Null signals that no location was obtained; the latch releases the waiting thread.
      holder.location = null
      holder.latch.countDown()
    }
  }
}
