package testsupport

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.VideoView
import backend.StandInServer
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.LauncherActivity
import com.renravia.labellevie.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import start.AppStart.Companion.idleUntil
import java.net.ServerSocket
import java.nio.file.Path

/** What the job tests share: the stand-in backend on a free port, and the app started as Android starts it. */
object AppHarness {
    /** Starts the stand-in backend and points the app at it; call from @BeforeClass, stop it in @AfterClass. */
    fun startBackend(): StandInServer {
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("api.base.url", "http://127.0.0.1:$port/")
        System.setProperty("api.search.url", "http://127.0.0.1:$port/search/")
        return StandInServer.start(port, Path.of("stubs/backend/seed.json"))
    }

    /** The system's and host's parts of a launch: network up, the launcher video played; returns MainActivity on its first screen. */
    fun launchToHome(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(network)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val launcher: ActivityController<LauncherActivity> = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        shadowOf(launcher.get().findViewById<VideoView>(R.id.videoViewId)).onCompletionListener.onCompletion(null)
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { shadowOf(launcher.get()).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher.get()).nextStartedActivity).setup()
        idleUntil { main.get().navController.currentDestination?.id == R.id.categoriesHomeFragment }
        return main
    }
}
