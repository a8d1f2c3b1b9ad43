/*
 * Shows a pending-order banner and keeps it in sync with the navigation destination and
 * PendingOrderRepository.pendingOrders. Either change re-runs the visibility check, which needs a
 * non-empty order list and a destination in bannerFragmentIds. Order changes also refresh the
 * banner content from the first pending order. A click opens that order's tracking URL in a web
 * view, or the pending-order screen.
 */
package ui.widgets

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.ui.components.PendingOrderStateBanner
import app.resources.NavigationActions
import com.renravia.labellevie.R
import timber.log.Timber
import app.util2.findNavController
import app.util2.navigateToDestinationSafely
import app.util2.navigateToDirectionsSafely

class PendingOrderBannerController(
    private val banner  : PendingOrderStateBanner,
    activity            : FragmentActivity,
) {

    /**
     * Holds the last destination id reported. It starts at 0, which keeps the banner hidden until
     * an id arrives.
     */
    private var currentFragmentId = 0

    init {
        // ── Clic : navigation ─────────────────────────────────
        banner.setOnClickListener {
            // Re-read on each click, so the click follows whichever order is first at that moment.
            val order = PendingOrderRepository.getFirstPendingOrder()
            if (order == null) {
                Timber.e("=====> No pending order found")
                return@setOnClickListener
            }
            // The !! below throws if hasTrackingUrl() is true while trackingUrl is null.
            if (order.hasTrackingUrl()) {
                activity.navigateToDirectionsSafely(
                    NavigationActions.webView(order.trackingUrl!!, "Suivi de livraison")
                )
            } else {
                activity.navigateToDestinationSafely(R.id.pendingOrderFragment)
            }
        }

        // ── Filtre sur fragments ──────────────────────────────
        activity.findNavController().addOnDestinationChangedListener { _, destination, _ ->
            Timber.d("=====> destination.id: ${destination.id}")
            // Stored first because updateBannerVisibility reads this field rather than taking the
            // destination as an argument.
            currentFragmentId = destination.id
            updateBannerVisibility()
        }

        // ── Observer pendingOrders ────────────────────────────
        PendingOrderRepository.pendingOrders
            .asLiveData()
            .observe(activity) {
                updateBannerContent()
                updateBannerVisibility()
            }
    }

    // ── Helpers ───────────────────────────────────────────────

    private fun updateBannerContent() {
        val order = PendingOrderRepository.getFirstPendingOrder()
        order?.let { banner.setPendingOrder(it) }
    }

    private fun updateBannerVisibility() {
        // Reads the repository value directly, so both triggers check the same source.
        val pendingOrders = PendingOrderRepository.pendingOrders.value

        Timber.d("=====> updateBannerVisibility")
        Timber.d("=====> pendingOrders.value.isNullOrEmpty(): ${pendingOrders.isNullOrEmpty()}")
        Timber.d("=====> currentFragmentId: $currentFragmentId")
        Timber.d("=====> FRAGMENTS_WHERE_SHOW_BANNER.contains(currentFragmentId): ${currentFragmentId in bannerFragmentIds}")

        // For example, one pending order on categoriesHomeFragment shows the banner; that order on
        // another destination, or no orders anywhere, gives GONE.
        banner.visibility = if (!pendingOrders.isNullOrEmpty() && currentFragmentId in bannerFragmentIds)
            View.VISIBLE else View.GONE

        Timber.d("=====> banner.isVisible: ${banner.visibility == View.VISIBLE}")
    }

    // ── Constantes ────────────────────────────────────────────
    companion object {
        private val bannerFragmentIds = arrayOf(
            R.id.categoriesHomeFragment,
            R.id.categoriesViewPagerFragment
        )
    }
}
