package checkoutjobs

import android.app.DownloadManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.StandInServer
import checkoutjobs.Checkout.await
import testsupport.Screens.screen
import checkoutjobs.Checkout.signIn
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart.Companion.texts
import testsupport.AppHarness
import testsupport.Screens
import java.time.Duration

/** The order history (pages, detail, invoice), the pending order's banner and screen, refreshed on resume. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    companion object {
        private lateinit var backend: StandInServer
        @JvmStatic @BeforeClass fun start() { Screens.reportUncaught(); backend = AppHarness.startBackend() }
        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private fun page(main: MainActivity): View =
        main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun orderHistoryPagesShowsADetailAndAsksForTheInvoice() {
        val main = Screens.launchSignedOut()
        signIn(main)
        Screens.menu(main, R.id.navItemTwo)
        val list = { page(main).findViewById<RecyclerView>(R.id.item_list) }
        // Julie has 23 orders: the first page holds 20, scrolling to its end loads the rest.
        await(main, "the first page") { main.navController.currentDestination?.id == R.id.myOrders && list()?.adapter?.itemCount == 20 }
        list().scrollToPosition(19)
        await(main, "the second page") { list().adapter?.itemCount == 23 }
        list().scrollToPosition(0)
        Screens.idle()

        // A delivered order's invoice is asked of DownloadManager with its invoice address.
        val delivered = (0 until list().childCount).map { list().getChildAt(it) }.first { it.findViewById<View>(R.id.secondaryButton).isShown }
        val orderId = Screens.api(backend.port(), "GET", "orders?limit=2&offset=0", Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD))["results"].asJsonArray[list().getChildAdapterPosition(delivered)].asJsonObject["id"].asInt
        delivered.findViewById<View>(R.id.secondaryButton).performClick()
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        await(main, "the download") { downloads.requestCount == 1 }
        assertEquals("http://127.0.0.1:${backend.port()}/orders/$orderId/invoice/", shadowOf((0L..5L).firstNotNullOf { downloads.getRequest(it) }).uri.toString())
        Screens.dialog()?.dismiss()

        // Its detail shows its products, amounts and payment details.
        delivered.findViewById<View>(R.id.primaryButton).performClick()
        await(main, "the order detail") { main.navController.currentDestination?.id == R.id.orderDetail && screen(main).any { it.contains("Spaghetti") || it.contains("Couverts") } }
        assertTrue(screen(main).toString(), screen(main).any { it.contains("rue de Vaugirard") })
    }

    @Test
    fun pendingOrderBannerAndScreenShowTheStepAndEtaRefreshedOnResume() {
        val controller = Screens.launchSignedOutController()
        val main = controller.get()
        signIn(main)
        val banner = main.findViewById<View>(R.id.pendingOrderBanner)
        await(main, "the pending order's banner") { banner.isShown }
        assertTrue(texts(banner).toString(), texts(banner).contains("Commande validée"))

        banner.performClick()
        await(main, "the pending order screen") { main.navController.currentDestination?.id == R.id.pendingOrderFragment && screen(main).contains("Commande validée") }
        assertTrue(screen(main).toString(), screen(main).any { it.startsWith("Arrivée estimée à") })

        // Ten minutes later (the stand-in's clock and the device's) the order is being prepared; back on the screen it shows so.
        backend.advanceClock(Duration.ofMinutes(10))
        PendingOrderRepository::class.java.getDeclaredField("lastFetchTime").apply { isAccessible = true }.setLong(PendingOrderRepository, System.currentTimeMillis() - Duration.ofMinutes(10).toMillis())
        controller.pause().stop().start().resume()
        await(main, "the next step") { screen(main).contains("Commande en préparation") }
    }
}
