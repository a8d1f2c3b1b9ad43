package ui.widgets

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * Makes a toolbar's back or close button leave the screen, as the system back does.
 */
class ShareButtonHelper(button: View, activity: FragmentActivity) {
    init {
        button.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
    }
}
