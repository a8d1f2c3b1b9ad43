package start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.LauncherActivity
import com.renravia.labellevie.ui.MainActivity
import androidx.navigation.fragment.FragmentNavigator
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Path
import backend.StandInServer

/**
 * The README's start command (`mvn -B test -Dtest=AppStart`; not a test, surefire's default patterns leave it out):
 * starts the stand-in backend (port: -Dstart.port, 8089), runs the app as Android does (App, then LauncherActivity),
 * plays the host's part (connectivity, the launcher video's end) and prints what MainActivity's first screen shows;
 * the screenshot goes to target/start-screen.png (-Dstart.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStart {
    companion object {
        private var backend: StandInServer? = null

        @JvmStatic @BeforeClass fun startBackend() {
            val port = System.getProperty("start.port", "8089").toInt()
            backend = StandInServer.start(port, Path.of("stubs/backend/seed.json"))
            println("=== stand-in backend on http://127.0.0.1:$port/")
            System.setProperty("api.base.url", "http://127.0.0.1:$port/")
            System.setProperty("api.search.url", "http://127.0.0.1:$port/search/")
        }

        @JvmStatic @AfterClass fun stopBackend() { backend?.stop() }

        /** Runs the main looper until the condition holds (the app's HTTP calls run on their own threads meanwhile). */
        fun idleUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        /** The texts of the shown views, in layout order; onScreen: only those inside the window's height. */
        fun texts(view: View, onScreen: Boolean = false): List<String> = when {
            !view.isShown || onScreen && IntArray(2).also { view.getLocationInWindow(it) }[1] !in -view.height until view.rootView.height -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), onScreen) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The system's part: the connectivity broadcast a device sends once the network is up.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // The host's part Robolectric has none of: the launcher video plays to its end.
        shadowOf(launcher.get().findViewById<VideoView>(R.id.videoViewId)).onCompletionListener.onCompletion(null)
        idleUntil { shadowOf(launcher.get()).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher.get()).nextStartedActivity).setup()
        idleUntil { main.get().navController.currentDestination?.id == R.id.categoriesHomeFragment }
        idleUntil { texts(main.get().window.decorView, onScreen = true).size > 3 }
        shadowOf(Looper.getMainLooper()).idle()
        val destination = main.get().navController.currentDestination as FragmentNavigator.Destination
        println("=== MainActivity, ${destination.className.substringAfterLast('.')}, what the screen shows:")
        texts(main.get().window.decorView, onScreen = true).forEach { println("  $it") }
        val root = main.get().window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start-screen.png")).absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: $png")
    }
}
