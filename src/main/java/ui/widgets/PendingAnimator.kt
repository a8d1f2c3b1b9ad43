package ui.widgets

import android.view.View

/**
 * Moves the pending-order banner's icon and texts; reset stops any running animation and puts
 * every view back at rest, fully shown, before the banner shows another order.
 */
class PendingAnimator(
    private val icon: View,
    private val target: View,
    private val texts: Array<View>,
) {
    fun reset() {
        (listOf(icon, target) + texts).forEach { view ->
            view.animate().cancel()
            view.alpha = 1f
            view.scaleX = 1f
            view.scaleY = 1f
            view.translationX = 0f
            view.translationY = 0f
        }
    }
}
