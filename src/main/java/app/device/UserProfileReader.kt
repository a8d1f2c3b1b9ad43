/*
 * Builds a profile snapshot from the source's user manager: the profile count, the managed-profile
 * flag on Android 11 and newer, and whether this is the system user.
 */
package app.device

import android.os.Build

class UserProfileReader(
    private val source: ProfileSource
) : (Any?) -> ProfileSnapshot {
    override fun invoke(input: Any?): ProfileSnapshot {
        // The cast only checks the input type; a non-ProfileRequest throws ClassCastException.
        input as ProfileRequest

        val userManager = source.userManager!!

        val profileCount = userManager.userProfiles.size

        var managedProfileOrtn: Boolean? = null
        // Managed profile state is only queried on Android 11 (R) and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            managedProfileOrtn = userManager.isManagedProfile
        }

        val systemUserBoolean = userManager.isSystemUser

        return ProfileSnapshot(
            secondaryProfiles = profileCount,
            isManaged = managedProfileOrtn,
            isSystem = systemUserBoolean
        )
    }
}
