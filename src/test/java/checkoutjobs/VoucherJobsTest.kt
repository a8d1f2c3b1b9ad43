package checkoutjobs

import android.view.View
import android.webkit.WebView
import android.widget.ListView
import backend.StandInServer
import checkoutjobs.Checkout.await
import checkoutjobs.Checkout.chooseAddress
import checkoutjobs.Checkout.chooseSlot
import checkoutjobs.Checkout.click
import checkoutjobs.Checkout.openCart
import checkoutjobs.Checkout.drawer
import testsupport.Screens.screen
import checkoutjobs.Checkout.signIn
import checkoutjobs.Checkout.tap
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppHarness
import testsupport.Screens

/**
 * Meal vouchers: paper vouchers entered (one over the maximum refused) pay part of the cart; a
 * digital voucher provider is chosen and its web page's success completes the order.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherJobsTest {
    companion object {
        private lateinit var backend: StandInServer
        @JvmStatic @BeforeClass fun start() { Screens.reportUncaught(); backend = AppHarness.startBackend() }
        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private val token by lazy { Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD) }
    private fun serverCart() = Screens.api(backend.port(), "GET", "cart", token)
    /** Types the voucher amount of the list's row into the field the row shows for it. */
    private fun amount(main: MainActivity, list: ListView, row: Int, text: String) = Screens.type(main, main.getString(R.string.trPaperAmountHint), text) { list.getChildAt(row) }

    @Test
    fun paperVouchersPayPartAndADigitalProvidersWebFlowCompletesTheOrder() {
        val main = Screens.launchSignedOut()
        signIn(main)
        Screens.add(main, "Épicerie", "Riz basmati", times = 9)
        await(main, "the server cart") { serverCart()["products_count"].asInt == 9 }
        chooseAddress(main, openCart(main).requireView(), "rue de Vaugirard")
        val slot = chooseSlot(main, drawer(main)) { !it.isSpeed!! }

        // Paper vouchers (the address takes them): 9 € then 20 € goes over the 25 € maximum and is refused; 10 € is accepted.
        await(main, "the paper-voucher button") { drawer(main).findViewById<View>(R.id.selectButton).isShown }
        tap(drawer(main).findViewById(R.id.selectButton))
        await(main, "the paper vouchers") { main.navController.currentDestination?.id == R.id.trPaperEditFragment && main.findViewById<ListView>(R.id.listView)?.childCount == 1 }
        val list = main.findViewById<ListView>(R.id.listView)
        amount(main, list, 0, "9")
        main.findViewById<View>(R.id.footerText).performClick()
        await(main, "a second voucher") { list.childCount == 2 }
        amount(main, list, 1, "20")
        main.findViewById<View>(R.id.footerText).performClick()
        val refused = Screens.awaitDialog()
        assertTrue(Screens.message(refused), Screens.message(refused).contains("25€"))
        Screens.answer(refused)
        amount(main, list, 1, "10")
        click(main.window.decorView, "Valider")
        await(main, "the vouchers on the server") { serverCart()["paper_tr_detail"].asJsonArray.size() == 2 }
        // The cart shows again: the vouchers pay 19 € of the 31,45 €; the rest is to pay.
        await(main, "the cart again") { main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)?.view?.isShown == true }
        await(main, "the rest to pay") { screen(main).any { it.filterNot(Char::isWhitespace) == "Payer12,45€" } }
        assertTrue(screen(main).toString(), start.AppStart.texts(drawer(main).findViewById(R.id.summary)).contains(main.getString(R.string.trPaperPayment, app.util2.AppUtils.formatPrice(19.0, true))))

        // A digital provider: the cart's pay button leads to the provider's page, whose success completes the order.
        tap(drawer(main).findViewById(R.id.bankButton))
        val providers = { Screens.dialog()?.window?.decorView }
        await(main, "the providers") { providers()?.let { start.AppStart.texts(it).any { t -> t.contains("Swile") } } == true }
        click(providers()!!, start.AppStart.texts(providers()!!).first { it.contains("Swile") })
        await(main, "the cart with Swile") { main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)?.view?.isShown == true }
        drawer(main).findViewById<View>(R.id.confirmButton).performClick()
        await(main, "the provider's page") { main.navController.currentDestination?.id == R.id.webView }
        val webView = main.findViewById<WebView>(R.id.webView) ?: Checkout.first<WebView>(main.window.decorView)
        val pageUrl = shadowOf(webView).lastLoadedUrl
        // The host's part: the web view shows the provider's page, which pays and sends it on to the success address.
        val redirect = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(pageUrl).build()).execute().use { it.header("Location")!! }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        // Back in the app, the cart shows again and asks for the order made there: the order success screen.
        await(main, "the order success") { Screens.later(); main.navController.currentDestination?.id == R.id.orderSuccessFragment && screen(main).contains("Commande validée") }
        assertTrue(screen(main).toString(), screen(main).any { it.contains(slot.text!!.substringAfter("entre ")) })
        assertEquals(0, serverCart()["products_count"].asInt)
    }
}
