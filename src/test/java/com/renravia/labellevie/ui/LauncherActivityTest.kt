package com.renravia.labellevie.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.VideoView
import backend.StandInServer
import com.renravia.labellevie.R
import com.renravia.labellevie.common.InternetConnectivityReceiver
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts
import java.net.ServerSocket
import java.nio.file.Path

/** The launch: the launcher waits for remote config, connectivity and its video, then opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    companion object {
        private lateinit var backend: StandInServer

        @JvmStatic @BeforeClass fun startBackend() {
            val port = ServerSocket(0).use { it.localPort }
            backend = StandInServer.start(port, Path.of("stubs/backend/seed.json"))
            System.setProperty("api.base.url", "http://127.0.0.1:$port/")
            System.setProperty("api.search.url", "http://127.0.0.1:$port/search/")
        }

        @JvmStatic @AfterClass fun stopBackend() = backend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The system's part: the network goes up or down and the connectivity broadcast follows. */
    private fun setOnline(up: Boolean) {
        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(if (up) network else null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The host's part: the launcher video plays to its end. */
    private fun finishVideo(launcher: ActivityController<LauncherActivity>) {
        shadowOf(launcher.get().findViewById<VideoView>(R.id.videoViewId)).onCompletionListener.onCompletion(null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity the app asked to start (the record is taken, so the next look sees only newer starts). */
    private fun startedActivity(launcher: ActivityController<LauncherActivity>) =
        shadowOf(launcher.get()).nextStartedActivity?.component?.className

    private fun awaitMainStarted(launcher: ActivityController<LauncherActivity>): Intent {
        idleUntil { shadowOf(launcher.get()).peekNextStartedActivity() != null }
        return shadowOf(launcher.get()).nextStartedActivity.also { assertEquals(MainActivity::class.java.name, it.component?.className) }
    }

    private fun launch() = Robolectric.buildActivity(LauncherActivity::class.java).setup()

    @Test
    fun launcherReachesTheHomeScreenWithTheStandInsCategories() {
        setOnline(true)
        val launcher = launch()
        finishVideo(launcher)
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitMainStarted(launcher)).setup()
        idleUntil { main.get().navController.currentDestination?.id == R.id.categoriesHomeFragment }
        idleUntil { texts(main.get().window.decorView).containsAll(listOf("Fruits et légumes", "Épicerie")) }
    }

    @Test
    fun nothingNavigatesBeforeRemoteConfigAndTheVideoAreReady() {
        // A new process starts with no remote config (Robolectric keeps the statics of an earlier test).
        ConfigRepository.remoteConfigActivated.value = null
        InternetConnectivityReceiver().onReceive(app, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The main looper has not run: the consent platform has not reported, so remote config is not fetched yet.
        val first = Robolectric.buildActivity(LauncherActivity::class.java).create().start().resume()
        shadowOf(first.get().findViewById<VideoView>(R.id.videoViewId)).onCompletionListener.onCompletion(null)
        assertNull(startedActivity(first))
        awaitMainStarted(first)

        // Remote config and connectivity ready: the launcher still waits for its video.
        val second = launch()
        assertNull(startedActivity(second))
        finishVideo(second)
        awaitMainStarted(second)
    }

    @Test
    fun offlineErrorShowsAndRetryRecovers() {
        setOnline(false)
        val launcher = launch()
        idleUntil { ConfigRepository.remoteConfigActivated.value == true }
        finishVideo(launcher)
        val error = launcher.get().findViewById<View>(R.id.videoContainerId)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, launcher.get().findViewById<View>(R.id.videoViewId).visibility)
        assertTrue(texts(error).contains(app.getString(R.string.network_error)))
        assertNull(startedActivity(launcher))

        // Back online, the user taps retry: the error goes and the app goes on to MainActivity.
        setOnline(true)
        launcher.get().findViewById<View>(R.id.videoButtonId).performClick()
        awaitMainStarted(launcher)
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun aSignedInLaunchStartsMainOnceAndFinishesWhenConnectivityComesBackAfter() {
        setOnline(true)
        runBlocking { AuthRepository().login("camille.martin@example.fr", "motdepasse").last() }
        try {
            val launcher = launch()
            finishVideo(launcher)
            awaitMainStarted(launcher)
            // The connection drops and comes back: the launcher's member fetch is made again.
            val fetched = launcher.get().authViewModel.meFetchedEvent.value
            setOnline(false)
            setOnline(true)
            idleUntil { launcher.get().authViewModel.meFetchedEvent.value !== fetched }
            assertNull(startedActivity(launcher))
            assertTrue(launcher.get().isFinishing)
        } finally {
            AuthRepository.clearSessionToken()
        }
    }
}
