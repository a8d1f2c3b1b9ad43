/*
 * Fetches pending orders whenever a CategoryListPageFragment or PendingOrderStateFragment resumes
 * in any activity created after this object is built. The init block hooks activity creation on
 * the App instance, then attaches a fragment callback to each FragmentActivity's fragment manager.
 * Each matching resume calls maybeFetchPendingOrders, which fetches only when AuthRepository
 * reports a token.
 */
package app.features

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.ui.pages.category.list.CategoryListPageFragment
import com.renravia.labellevie.ui.pages.pendingorderstate.PendingOrderStateFragment

import timber.log.Timber

/**
 * Feature:
 * - "Fetch pending orders" whenever any of specific screens is resumed, if the user is authenticated
 */
class AutoFetchPendingOrdersFeature {

    init {
        logInit()
        // The screens' resumes are watched in every activity the app creates.
        com.renravia.labellevie.App.getInstance()?.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            // The lifecycleCallbacks field is declared after init, so it is only read here, once
            // an activity is created after construction; activities created earlier are never
            // watched. The true flag also reports child fragments.
            override fun onActivityCreated(activity: android.app.Activity, savedInstanceState: android.os.Bundle?) {
                (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true)
            }
            override fun onActivityStarted(activity: android.app.Activity) {}
            override fun onActivityResumed(activity: android.app.Activity) {}
            override fun onActivityPaused(activity: android.app.Activity) {}
            override fun onActivityStopped(activity: android.app.Activity) {}
            override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: android.app.Activity) {}
        })
    }

    private fun logInit() {
        Timber.d("=====> AutoFetchPendingOrdersFeature init")
    }

    private val lifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            Timber.d("====> AutoFetchPendingOrdersFeature  onFragmentResumed")
            // Matches by simple class name, so a subclass with a different name is not matched.
            if (f::class.simpleName in fragmentNames) {
                // This class only ever passes false here.
                maybeFetchPendingOrders(ignoreFetchInterval = false)
            }
        }
    }

    private fun maybeFetchPendingOrders(ignoreFetchInterval: Boolean) {
        Timber.d("====> AutoFetchPendingOrdersFeature maybeFetchPendingOrders ignoreFetchInterval=$ignoreFetchInterval")
        // Without a token, the resume is ignored and no fetch is made.
        if (!AuthRepository.hasToken()) return
        PendingOrderRepository.fetchPendingOrders(ignoreFetchInterval)
    }

    companion object {
        private val fragmentNames = arrayOf(
            CategoryListPageFragment::class.simpleName,
            PendingOrderStateFragment::class.simpleName
        )
    }
}
