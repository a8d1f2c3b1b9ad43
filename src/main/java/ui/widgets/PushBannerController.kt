package ui.widgets

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renravia.labellevie.ui.categoriesBam.CategoriesHomeFragment
import com.renravia.labellevie.ui.categoriesBam.CategoriesViewPagerFragment
import com.renravia.labellevie.ui.components.LgepPushBanner
import app.viewmodels.PushBannerViewModel

class PushBannerController(
    private val banner: LgepPushBanner,
    fragmentManager: FragmentManager,
    private val viewModel: PushBannerViewModel, // Pass from caller!
) {

    /**
     * Holds simple class names, one entry per start; duplicates are kept, and each stop removes
     * only one matching entry.
     */
    private val visibleFragments = mutableListOf<String?>()
    private val fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            visibleFragments.add(f::class.simpleName)
            updateBannerVisibility()
        }
        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            visibleFragments.remove(f::class.simpleName)
            updateBannerVisibility()
        }
    }

    init {
        // false: only fragments of this manager are tracked, not their child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, false)
        // Banner content is read once, at construction; visibility is recomputed on each start or
        // stop.
        updatePushBanner()
    }

    private fun updatePushBanner() {
        viewModel.getBanner()?.let {
            banner.setPushBanner(it)
        }
    }

    private fun updateBannerVisibility() {
        // Shown only when the view model allows it and a started fragment is one of the two
        // category screens.
        val shouldShow = viewModel.isBannerVisible() && visibleFragments.any { it in bannerFragments }
        banner.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    companion object {
        private val bannerFragments = arrayOf(
            CategoriesHomeFragment::class.simpleName,
            CategoriesViewPagerFragment::class.simpleName
        )
    }
}
