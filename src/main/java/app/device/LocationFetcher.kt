package app.device

import android.location.Location
import app.location.LocationClients

internal class LocationFetcher(
  private val owner: LocationInfoCollector,
  private val timeoutMs: Int,
) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? {
    val fusedClient = LocationClients.forContext(owner.geocoderSource.context)
    val holder = LocationHolder()
    LastLocationRequest(fusedClient).invoke(holder)
    // Waits with no timeout until a success or failure listener counts the latch down.
    holder.latch.await()
    check(holder.latch.count == 0L)
    val location = holder.location as Location?
    if (Thread.interrupted()) throw InterruptedException()
    return owner.getLocationInfo(location, LocationPermissions.text.describe(), timeoutMs)
  }
}
