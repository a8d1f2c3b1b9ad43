/*
 * Shows a bundled launcher video sized to cover the screen, then leaves for the main screen once
 * three conditions hold: remote config activated, internet available and the video finished. The
 * config observer, the connectivity observer and the video completion listener each call
 * onAppReady, which checks all three and then calls fetchMe, calls fetchDeliverySlots or navigates
 * at once, depending on the stored token and selected address. Events from those two fetches call
 * navigateNext, whose flag makes sure the main activity starts only once.
 * updateConnectionErrorVisibility switches between the video and an error container with a retry
 * button that re-runs app initialisation.
 */
package com.renravia.labellevie.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.AuthRepository
import app.util2.NavigationHelper
import app.util2.AppUtils
import com.renravia.labellevie.R
import androidx.viewbinding.ViewBinding
import connectivity.InternetConnectivityManager
import app.databinding.VideoPanelBinding as LauncherBinding
import timber.log.Timber
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle

class LauncherActivity : BaseActivity() {

    /**
     * Exposes the generated binding's button and container as nullable views, and reports the
     * inflated root as its own root.
     */
    class LauncherViews(binding: LauncherBinding) : ViewBinding {
        private val rootView: View = binding.root
        val retryButton: Button? = binding.button
        val errorContainer: LinearLayout? = binding.container

        override fun getRoot(): View = rootView
    }

    private var views: LauncherViews? = null

    private var videoView: VideoView? = null
    /**
     * Looks the view up by id on the first call only and reuses that result afterwards.
     */
    private fun getVideoView(): VideoView? {
        if (videoView == null) {
            videoView = findViewById(R.id.videoViewId)
        }
        return videoView
    }

    /**
     * Set only by the completion listener; until it is true the app is never ready and no error is
     * shown.
     */
    private var videoFinished = false
    /**
     * Lets both the profile event and the delivery slot event call navigateNext without starting
     * the main activity twice.
     */
    private var navigationStarted = false

    private fun isAppReady(): Boolean {
        // Comparing with true treats a null value, meaning nothing has been emitted yet, as not
        // ready.
        val remoteReady = ConfigRepository.remoteConfigActivated.value == true
        val connected = InternetConnectivityManager.internetAvailableLiveData.value == true
        return remoteReady && connected && videoFinished
    }

    private fun onAppReady() {
        Timber.d("====> onAppReady")
        val ready = isAppReady()
        Timber.d("====> onAppReady isAppReady=$ready")
        if (!ready) return

        // With no token, only a selected address that has a canteenId leads to fetching slots;
        // otherwise navigation happens right away.
        if (AuthRepository.getToken().isEmpty()) {
            val address = WorkAddressRepository.getSelectedAddress()
            if (address != null && address.canteenId != null) {
                authViewModel.fetchDeliverySlots()
            } else {
                navigateNext()
            }
        } else {
            authViewModel.fetchMe()
        }
    }

    private fun navigateNext() {
        if (navigationStarted) return
        navigationStarted = true
        NavigationHelper.startMainActivity(this)
    }

    private fun setupVideo() {
        val videoView = getVideoView() ?: return
        try {
            val screenH = AppUtils.getScreenHeight(this)
            val screenW = AppUtils.getScreenWidth(this)
            val screenRatio = screenW.toFloat() / screenH.toFloat()
            // width / height ratio the video is scaled with to cover the screen
            val videoRatio = 0.4625f

            val params = videoView.layoutParams
            // E.g. 1080x2400 gives 0.45, below 0.4625, so height is 2400 and width 1110; 1080x1920
            // gives 0.5625, so width is 1080 and height 2335.
            if (screenRatio < videoRatio) {
                params.height = screenH
                params.width = (screenH.toFloat() * videoRatio).toInt()
            } else {
                params.width = screenW
                params.height = (screenW.toFloat() / videoRatio).toInt()
            }
            videoView.layoutParams = params

            // Builds an android.resource URI from the package name and the raw resource id.
            val uri = Uri.parse("android.resource://$packageName/${R.raw.launcher_video}")
            videoView.setVideoURI(uri)
            videoView.setOnCompletionListener {
                videoFinished = true
                updateConnectionErrorVisibility()
                onAppReady()
            }
            // Playback starts only after the player has prepared the source.
            videoView.setOnPreparedListener {
                videoView.start()
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so onCreate goes on with the observers
            // already registered.
            e.printStackTrace()
        }
    }

    /**
     * Started or resumed: the error container is on screen.
     */
    private fun isActivityVisible() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private fun updateConnectionErrorVisibility() {
        Timber.d("====> updateConnectionErrorVisibility isActivityVisible=${isActivityVisible()}")
        // Leaves the views untouched while the activity is below STARTED.
        if (!isActivityVisible()) return

        val activationResult = ConfigRepository.remoteConfigActivationResult
        // A null result means activation has not finished, so neither view is changed yet.
        if (activationResult == null) return
        Timber.d("====> updateConnectionErrorVisibility isFirebaseRemoteConfigActivated=YES")

        Timber.d("====> updateConnectionErrorVisibility InternetConnectivityManager.getIsInternetAvailable()=${InternetConnectivityManager.isInternetAvailable}")
        // Before the video ends this is always true; afterwards the error shows when internet is
        // missing or activation did not yield true.
        val isConnected = (InternetConnectivityManager.isInternetAvailable &&
            ConfigRepository.remoteConfigActivationResult == true) || !videoFinished
        if (isConnected) {
            Timber.d("====> HIDE ERROR")
            getVideoView()?.visibility = View.VISIBLE
            views?.errorContainer?.visibility = View.GONE
        } else {
            Timber.d("====> SHOW ERROR")
            getVideoView()?.visibility = View.GONE
            views?.errorContainer?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A condition that returns false lets the splash screen close at the first frame.
        installSplashScreen().setKeepOnScreenCondition { false }
        overridePendingTransition(R.anim.launcher_enter, R.anim.launcher_exit)
        super.onCreate(savedInstanceState)
        Timber.d("=====> onCreate")

        val binding = LauncherBinding.inflate(layoutInflater)
        this.views = LauncherViews(binding)

        setContentView(views!!.root)

        if (views != null) 
            // Retry re-runs app initialisation and refreshes the error view at once.
            views?.retryButton?.setOnClickListener { 
            App.getInstance()?.retryInit()
            updateConnectionErrorVisibility()
        }

        ConfigRepository.remoteConfigActivated.asLiveData().observe(this) { isActivated ->
            Timber.d("====> isFirebaseRemoteConfigActivated $isActivated")
            updateConnectionErrorVisibility()
            onAppReady()
        }

        InternetConnectivityManager.internetAvailableLiveData.observe(this) { isInternetAvailable ->
            Timber.d("====> isInternetAvailable $isInternetAvailable")
            updateConnectionErrorVisibility()
            // When internet returns but the app is not ready, initialisation is retried only if
            // isRemoteConfigActivated is already true.
            if (isInternetAvailable) {
                if (isAppReady()) {
                    Timber.d("====> isAppReady")
                    onAppReady()
                } else {
                    Timber.d("====> isFirebaseRemoteConfigActivated.value=${ConfigRepository.remoteConfigActivated.value}")
                    if (ConfigRepository.isRemoteConfigActivated) {
                        Timber.d("====> isFirebaseRemoteConfigActivationAlreadyAttempted")
                        App.getInstance()?.retryInit()
                    }
                }
            }
        }

        authViewModel.meFetchedEvent.observe(this) { event ->
            Timber.d("====> meFetchedEvent hashcode=${this.hashCode()}")
            // Navigates only when contentIfNotHandled is non-null for this event.
            if (event.contentIfNotHandled != null) navigateNext()
        }

        authViewModel.observeDeliverySlots().observe(this) { event ->
            Timber.d("====> fetchedSlotDeliveryFetchedEvent hashcode=${this.hashCode()}")
            if (event.contentIfNotHandled != null) navigateNext()
        }
        // Called after all observers are registered, so a completion always finds them in place.
        setupVideo()
    }

    override fun onStop() {
        // Only logs; no observer or video cleanup happens here.
        Timber.d("=====> onStop")
        super.onStop()
    }

    override fun onDestroy() {
        // Only logs before the base class teardown.
        Timber.d("=====> onDestroy")
        super.onDestroy()
    }
}
