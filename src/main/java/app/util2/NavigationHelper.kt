package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.renravia.labellevie.R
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
        R.id.z1 -> R.id.J1
        R.id.T1 -> R.id.R1
        R.id.A1 -> R.id.J1
        R.id.i4 -> R.id.k4
        R.id.a9 -> R.id.b9
        R.id.U9 -> R.id.Z9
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
