/*
 * Lists the granted location permissions: FineLocationPermission for fine access and FormatPlugin
 * for coarse access, each left out when not granted, giving zero to two entries.
 */
package app.device

import android.Manifest

internal class LocationPermissionLister(private val checker: PermissionChecker) :
    (Scope?) -> List<Permission> {
    override fun invoke(p1: Scope?): List<Permission> {
        return listOfNotNull(
            FineLocationPermission.takeIf {
                checker.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            },
            FormatPlugin.takeIf {
                checker.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        )
    }
}
