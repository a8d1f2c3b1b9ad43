package app.state

import android.os.Parcelable

/**
 * Scroll positions of horizontal lists kept across rebinds, keyed by the list's title.
 */
object ScrollStateRegistry {
    val states = HashMap<String, Parcelable>()
}
