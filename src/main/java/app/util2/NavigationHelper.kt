package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.renravia.labellevie.R.id as ResourceIds
import com.renravia.labellevie.ui.MainActivity
import androidx.navigation.NavBackStackEntry
import timber.log.Timber

object NavigationHelper {
/**
 * Maps a destination id to its associated id.
 * Returns null for destinations without a mapping.
 */
fun mapDestinationToTitle(destinationId: Int): Int? {
    return when (destinationId) {
        ResourceIds.z1 -> ResourceIds.J1
        ResourceIds.T1 -> ResourceIds.R1
        ResourceIds.A1 -> ResourceIds.J1
        ResourceIds.i4 -> ResourceIds.k4
        ResourceIds.a9 -> ResourceIds.b9
        ResourceIds.U9 -> ResourceIds.Z9
        else -> null
    }
}

/**
 * Returns the mapped id of the most recent back stack entry that has one.
 */
fun getTitleResIdFromBackStack(backStackEntries: List<NavBackStackEntry>): Int? {
    // Scans from the end of the list, so the last mapped entry wins; an empty list gives null.
    for (entry in backStackEntries.reversed()) {
        val titleResId = mapDestinationToTitle(entry.destination.id)
        if (titleResId != null) {
            return titleResId
        }
    }
    return null
}

fun startMainActivity(context: Context) {
    Timber.d("====> startMainActivity")
    // The new activity starts first; the caller is finished only when context is an Activity.
    context.startActivity(Intent(context, MainActivity::class.java))
    (context as? Activity)?.finish()
}
}
