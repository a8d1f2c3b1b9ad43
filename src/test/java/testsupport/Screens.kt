package testsupport

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.StandInServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.MainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts

/** What the account, recipe and engagement job tests do on the screens: find, type, tap, answer dialogs. */
object Screens {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** An app thread's uncaught exception is printed (the crash reporter's handler would end the JVM without a word). */
    fun reportUncaught() = Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in $thread"); e.printStackTrace() }

    /** The user waits a second (the screens drop a second tap that comes too soon). */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    /** The shown view whose text is [text]. */
    fun find(view: View, text: String): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps what shows [text] (or the first parent that takes taps), in [root] (the window by default). */
    fun tap(main: MainActivity, text: String, root: () -> View = { main.window.decorView }) {
        idleUntil { find(root(), text) != null }
        var view: View = find(root(), text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        tap(view)
    }

    /** Taps the view, or the first view inside it that takes taps (some views hand their listener on). */
    fun tap(view: View) {
        check(view.isShown) { "$view is not shown" }
        fun taker(v: View): View? = if (v.hasOnClickListeners()) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { taker(g.getChildAt(it)) } }
        (taker(view) ?: view).performClick()
        idle()
    }

    /** Taps an item of the bottom navigation: R.id.bottomHome, bottomSearch, bottomCart or bottomMenu. */
    fun bottom(main: MainActivity, item: Int) = tap(main.findViewById<View>(R.id.bottomNavigation).findViewById<View>(item))

    /** Opens the side menu and taps its item, a view of res/layout/navigationbar.xml (NavigationMenu ties each to its callback). */
    fun menu(main: MainActivity, item: Int) {
        bottom(main, R.id.bottomMenu)
        tap(main.findViewById<View>(R.id.homeFourthFrame).findViewById<View>(item))
    }

    /** The list row (or a view in it) that shows [text] on the screen. */
    fun row(main: MainActivity, text: String): View {
        idleUntil { find(main.window.decorView, text) != null }
        var view: View = find(main.window.decorView, text)!!
        while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
        return view
    }

    /** From the home screen: the category's list, the product row's add button tapped [times] times, then home again. */
    fun add(main: MainActivity, category: String, product: String, times: Int = 1) {
        tap(main, category)
        awaitDestination(main, R.id.categoriesViewPagerFragment)
        repeat(times) { tap(row(main, product).findViewById<View>(R.id.negative_button)); later() }
        bottom(main, R.id.bottomHome)
        awaitDestination(main, R.id.categoriesHomeFragment)
    }

    /** A link opened on the device (a mail's, a push's, a shared one): Android hands it to the running MainActivity, whose filter takes it. */
    fun open(main: MainActivity, url: String) {
        val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        check(main.packageManager.resolveActivity(link, 0)?.activityInfo?.name == MainActivity::class.java.name) { "no filter of the app takes $url" }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link)
        idle()
    }

    fun type(view: TextView, text: String) {
        view.text = text
        idle()
    }

    /** Types into the shown field the user finds by its hint or by its label (a text with android:labelFor), in [root] (the window by default). */
    fun type(main: MainActivity, label: String, text: String, root: () -> View = { main.window.decorView }) {
        fun field(view: View): TextView? = when {
            !view.isShown -> null
            view is android.widget.EditText -> view.takeIf { it.hint?.toString() == label }
            view is TextView && view.text.toString() == label && view.labelFor != View.NO_ID -> (view.parent as View).findViewById(view.labelFor)
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { field(view.getChildAt(it)) }
            else -> null
        }
        idleUntil { field(root()) != null }
        type(field(root())!!, text)
    }

    fun screen(main: MainActivity): List<String> = texts(main.window.decorView)

    fun destination(main: MainActivity) = main.navController.currentDestination?.id

    fun awaitDestination(main: MainActivity, id: Int) {
        idleUntil { destination(main) == id }
        idle()
    }

    /** The dialog shown last, while it shows. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun awaitDialog(): Dialog {
        idleUntil { dialog() != null }
        return dialog()!!
    }

    fun message(dialog: Dialog): String = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    /** Answers the shown dialog with its positive (or negative) button. */
    fun answer(dialog: Dialog, positive: Boolean = true) {
        (dialog as AlertDialog).getButton(if (positive) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
    }

    /** Signs in through the side menu's login. */
    fun signIn(main: MainActivity, email: String, password: String) {
        menu(main, R.id.firstActionButton)
        awaitDestination(main, R.id.login)
        type(main, "Adresse email", email)
        type(main, "Mot de passe", password)
        tap(main.findViewById(R.id.primaryButton))
        idleUntil { destination(main) == R.id.categoriesHomeFragment && com.renravia.labellevie.data.repositories.MemberRepository.getMember()?.email == email }
    }

    /** A call to the stand-in backend as another device would make it (to read or prepare its state). */
    fun api(port: Int, method: String, path: String, token: String? = null, body: String? = null): JsonObject {
        val request = Request.Builder().url("http://127.0.0.1:$port/$path")
            .method(method, body?.toRequestBody("application/json".toMediaType()))
        token?.let { request.header("Authorization", "token $it") }
        OkHttpClient().newCall(request.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject().apply { add("list", it) } }
        }
    }

    /** The stand-in again as its seed has it, on the port the app already calls (each test starts from the same data). */
    fun fresh(backend: StandInServer): StandInServer {
        backend.stop()
        return StandInServer.start(backend.port(), java.nio.file.Path.of("stubs/backend/seed.json"))
    }

    /** A new run of the app, signed out with an empty cart (no session is left over from the test before), on its home screen. */
    fun launchSignedOut(): MainActivity = launchSignedOutController().get()

    fun launchSignedOutController(): org.robolectric.android.controller.ActivityController<MainActivity> {
        com.renravia.labellevie.data.repositories.AuthRepository.clearSessionToken()
        com.renravia.labellevie.data.repositories.MemberRepository.clearMember()
        app.cart.CartManager.clear()
        return AppHarness.launchToHome()
    }

    fun token(port: Int, email: String, password: String): String =
        api(port, "POST", "auth/login", body = """{"email":"$email","password":"$password"}""")["auth_token"].asString
}
