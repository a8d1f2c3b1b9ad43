/*
 * Plays a launch video, then hands off to MainActivity once remote config is activated, internet
 * is available and the video has finished. The config observer, the connectivity observer and the
 * video completion listener can each call onAppReady, which rechecks all three conditions, so the
 * hand-off proceeds only once all are true. With an empty token, the fragment either starts
 * MainActivity directly or, when the selected work address has a canteen, fetches delivery slots
 * first. With a token it fetches the member, and the matching AccountViewModel event starts
 * MainActivity. hasStartedMain limits the hand-off to one run, and updateConnectionErrorVisibility
 * swaps the video for a retry panel once the video has ended without config and internet.
 */
package com.renravia.labellevie.ui.splashscreen

import app.account.AccountViewModel
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBinding
import app.cart.CartManager
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import connectivity.InternetConnectivityManager
import app.databinding.VideoPanelBinding
import com.renravia.labellevie.R
import timber.log.Timber
import tracking2.AnalyticsTracker
import app.util2.AppUtils

class SplashScreenFragment : Fragment() {
    /**
     * Wraps the inflated binding and exposes only the retry button, the error container and the
     * root view.
     */
    class SplashScreenViews(binding: VideoPanelBinding) : ViewBinding {
        private val rootView = binding.root
        val retryButton = binding.button
        val errorLayout = binding.container

        override fun getRoot(): View {
            return rootView
        }
    }

    /**
     * Set only by the video completion listener; both readiness and the error panel wait on it.
     */
    private var videoCompleted = false

    /**
     * Created in onCreateView, so it is null before the view exists.
     */
    private var views: SplashScreenViews? = null

    /**
     * Screen dimensions
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * Looks the VideoView up lazily on the fragment's view and caches it; it returns null while
     * the fragment has no view.
     */
    private fun getVideoView(): VideoView? {
        if (videoView == null) {
            videoView = view?.findViewById(R.id.videoViewId)
        }
        return videoView
    }

    private var videoView: VideoView? = null

    /**
     * Guards startMainActivity, so several ready events lead to one hand-off.
     */
    private var hasStartedMain: Boolean = false

    /**
     * All three must hold; an unset or false value counts as not ready.
     */
    private fun isAppReady(): Boolean {
        return ConfigRepository.remoteConfigActivated.value == true
                && InternetConnectivityManager.internetAvailableLiveData.value == true
                && videoCompleted
    }

    private fun onAppReady() {
        Timber.d("====> onAppReady")

        val isReady = isAppReady()

        Timber.d("====> onAppReady isAppReady=$isReady")
        if (!isReady) return

        if (AuthRepository.getToken().isEmpty()) {
            WorkAddressRepository.getSelectedAddress()?.let {
                if (it.canteenId != null) {
                    // Returns here so MainActivity waits for the delivery slots event observed in
                    // setupView.
                    authViewModel.fetchDeliverySlots()
                    return
                }
            }

            startMainActivity()
            return
        }

        // The meFetchedEvent observer registered in setupView then starts MainActivity.
        authViewModel.fetchMe()
    }

    private fun setupView() {
        Timber.d("====> setupView")

        // Retrying re-runs app init and at once recomputes whether the error panel should show.
        views?.retryButton?.setOnClickListener {
            App.getInstance()?.retryInit()
            updateConnectionErrorVisibility()
        }

        // The observers, screen size and authViewModel are set only when the host is a
        // BaseActivity.
        val activity = activity as? BaseActivity
        if (activity != null) {
            screenWidth = AppUtils.getScreenWidth(activity = activity)
            screenHeight = AppUtils.getScreenHeight(activity = activity)

            // authViewModel is lateinit, and onAppReady uses it, so it is assigned before any
            // observer can fire.
            authViewModel = activity.authViewModel

            // These observers are tied to the view lifecycle. LiveData sends an
            // observer the latest value it holds, so readiness is checked again as soon as the
            // observer is registered.
            ConfigRepository.remoteConfigActivated.asLiveData()
                .observe(viewLifecycleOwner) { isConfigActivated ->
                    Timber.d("====> isFirebaseRemoteConfigActivated $isConfigActivated")
                    updateConnectionErrorVisibility()
                    onAppReady()
                }

            InternetConnectivityManager.internetAvailableLiveData
                .observe(viewLifecycleOwner) { isInternetAvailable ->
                    Timber.d("====> isInternetAvailable $isInternetAvailable")
                    updateConnectionErrorVisibility()
                    // Only an available connection leads to action; a lost connection just updates
                    // the error panel.
                    if (isInternetAvailable) {
                        if (isAppReady()) {
                            Timber.d("====> isAppReady")
                            onAppReady()
                        } else {
                            val isConfigActivated = ConfigRepository.remoteConfigActivated.value
                            Timber.d("====> isFirebaseRemoteConfigActivated.value=${isConfigActivated}")
                            // When the app is not ready but
                            // ConfigRepository.isRemoteConfigActivated is true, a regained
                            // connection triggers app init again.
                            if (ConfigRepository.isRemoteConfigActivated) {
                                Timber.d("====> isFirebaseRemoteConfigActivationAlreadyAttempted")
                                App.getInstance()?.retryInit()
                            }
                        }
                    }
                }

            authViewModel.meFetchedEvent
                .observe(
                    viewLifecycleOwner,
                    Observer {
                        Timber.d("====> meFetchedEvent hashcode=${this.hashCode()}")
                        // An event that arrives while the fragment is hidden is left unconsumed,
                        // because contentIfNotHandled is read only after this check.
                        if (!this.isVisible) return@Observer
                        it.contentIfNotHandled?.let { result ->
                            startMainActivity()
                        }
                    }
                )

            authViewModel.observeDeliverySlots()
                .observe(
                    viewLifecycleOwner,
                    Observer {
                        Timber.d("====> fetchedSlotDeliveryFetchedEvent hashcode=${this.hashCode()}")
                        if (!this.isVisible) return@Observer
                        it.contentIfNotHandled?.let { slotDelivery ->
                            startMainActivity()
                        }
                    }
                )
        }

        startVideo()
    }

    lateinit var authViewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("=====> SplashScreenFragment onCreate")
        // Cart handling is switched off before the splash screen is created.
        CartManager.setEnabled(false)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        views = SplashScreenViews(binding = VideoPanelBinding.inflate(layoutInflater))
        return views!!.getRoot()
    }

    override fun onDestroy() {
        Timber.d("=====> onDestroy")
        super.onDestroy()
    }

    override fun onStop() {
        Timber.d("=====> onStop")

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("=====> SplashScreenFragment onViewCreated")

        setupView()
    }

    private fun startMainActivity() {
        Timber.d("====> startMainActivity")
        if (!hasStartedMain) {
            hasStartedMain = true
            // Only a MainActivity host gets the hand-off. hasStartedMain is set before this check,
            // so with another host later attempts are still blocked.
            val mainActivity = activity as? MainActivity
            if (mainActivity != null) {
                // Launch tracking and initAfterSplashScreen run on the main thread, whichever
                // thread the event arrived on.
                mainActivity.runOnUiThread {
                    AnalyticsTracker.trackAppLaunch(
                        context = mainActivity,
                        currentMember = MemberRepository.getCurrentMember()
                    )
                    mainActivity.initAfterSplashScreen()
                }
            }
        }
    }

    private fun startVideo() {
        Timber.d("====> startVideo")

        val vv = getVideoView() ?: return

        try {
            // Sizes the view so width divided by height stays 0.4625, filling one screen dimension
            // and overflowing the other. A 1080x2400 screen gives a ratio of 0.45, so height 2400
            // and width 1110. A 1080x1920 screen gives 0.5625, so width 1080 and height 2335.
            val ratio: Float = screenWidth / screenHeight.toFloat()
            val layoutParams: ViewGroup.LayoutParams = vv.layoutParams
            if (ratio < 0.4625f) {
                layoutParams.height = screenHeight
                layoutParams.width = (screenHeight * 0.4625f).toInt()
            } else {
                layoutParams.width = screenWidth
                layoutParams.height = (screenWidth / 0.4625f).toInt()
            }
            vv.layoutParams = layoutParams


            // Points at the raw resource inside this app's package, using the android.resource
            // scheme.
            val video =
                Uri.parse("android.resource://" + (activity?.packageName) + "/" + R.raw.launcher_video)

            vv.setVideoURI(video)
            // Completion is the only place videoCompleted becomes true, so readiness is checked
            // here as well, in case config and internet were ready earlier.
            vv.setOnCompletionListener {
                videoCompleted = true
                updateConnectionErrorVisibility()
                onAppReady()
            }
            // Playback starts once the media is prepared, not straight after setVideoURI.
            vv.setOnPreparedListener { vv.start() }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows the video while it is still playing, or once both config and internet are fine;
     * otherwise it shows the error panel. Nothing changes while the fragment is not visible or
     * while the config activation result is still null.
     */
    private fun updateConnectionErrorVisibility() {
        Timber.d("====> updateConnectionErrorVisibility isActivityVisible=${this.isVisible}")
        if (!this.isVisible) return

        val isConfigActivated = ConfigRepository.remoteConfigActivationResult
        if (isConfigActivated == null) return

        Timber.d("====> updateConnectionErrorVisibility isFirebaseRemoteConfigActivated=YES")
        Timber.d("====> updateConnectionErrorVisibility InternetConnectivityManager.getIsInternetAvailable()=${InternetConnectivityManager.isInternetAvailable}")

        // For example, internet lost after the video ended gives (false && result) || false, so
        // the error panel shows.
        if ((InternetConnectivityManager.isInternetAvailable && isConfigActivated) || !videoCompleted) {
            Timber.d("====> HIDE ERROR")

            getVideoView()?.visibility = View.VISIBLE
            views?.errorLayout?.visibility = View.GONE
        } else {
            Timber.d("====> SHOW ERROR")

            getVideoView()?.visibility = View.GONE
            views?.errorLayout?.visibility = View.VISIBLE
        }
    }
}
