package checkoutjobs

import android.view.View
import android.widget.TextView
import backend.StandInServer
import checkoutjobs.Checkout.await
import checkoutjobs.Checkout.click
import checkoutjobs.Checkout.openCart
import checkoutjobs.Checkout.drawer
import testsupport.Screens.screen
import checkoutjobs.Checkout.signIn
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHarness
import testsupport.Screens

/**
 * The card list and the choice of a card, paying the cart by card (the slot confirmation first; a
 * declined card keeps the cart), the order success screen.
 */
@RunWith(RobolectricTestRunner::class)
class CardPaymentJobTest {
    companion object {
        private lateinit var backend: StandInServer
        @JvmStatic @BeforeClass fun start() { Screens.reportUncaught(); backend = AppHarness.startBackend() }
        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private val token by lazy { Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD) }
    private fun serverCart() = Screens.api(backend.port(), "GET", "cart", token)

    /** The cart's payment line, the card list, then a card: the cart shows again with it. */
    private fun chooseCard(main: MainActivity, label: String) {
        Checkout.tap(drawer(main).findViewById(R.id.cardButton))
        await(main, "the card list") { main.navController.currentDestination?.id == R.id.creditCardsFragment && screen(main).contains(label) }
        click(main.window.decorView, label)
        await(main, "the cart again") { main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)?.view?.isShown == true }
    }

    @Test
    fun payingByCardTakesTheCartToAnOrderAndADeclinedCardKeepsIt() {
        val main = Screens.launchSignedOut()
        signIn(main)
        Screens.add(main, "Épicerie", "Riz basmati", times = 9)
        await(main, "the server cart") { serverCart()["products_count"].asInt == 9 }
        Checkout.chooseAddress(main, openCart(main).requireView(), "rue de Vaugirard")
        val slot = Checkout.chooseSlot(main, drawer(main)) { !it.isSpeed!! }
        // The address chosen again (the member's default updated) keeps the slot, which the user must confirm again.
        Checkout.chooseAddress(main, drawer(main), "rue de Vaugirard")
        await(main, "the default address saved") { !com.renravia.labellevie.AppState.isReady }

        // The card list shows both of Julie's cards; the declined one is chosen first.
        chooseCard(main, "...## 0002 - Expire le 6/2031")
        assertEquals(602, PaymentRepository.getSelectedCreditCard()?.id)
        drawer(main).findViewById<View>(R.id.confirmButton).performClick()
        // The slot not confirmed since is confirmed before paying.
        val confirmation = Screens.awaitDialog()
        assertTrue(Screens.message(confirmation), Screens.message(confirmation).contains(slot.text!!))
        Screens.answer(confirmation)
        await(main, "the refusal") { Screens.dialog()?.let { Screens.message(it).contains("Votre carte a été refusée.") } == true }
        Screens.answer(Screens.dialog()!!)
        assertEquals(9, serverCart()["products_count"].asInt)

        // With the other card the order is made: the success screen shows its address, slot and total; the cart is empty.
        chooseCard(main, "...## 4242 - Expire le 12/2030")
        drawer(main).findViewById<View>(R.id.confirmButton).performClick()
        // The app asks for the order made once its wait (seconds) is over.
        await(main, "the order success") { Screens.later(); main.navController.currentDestination?.id == R.id.orderSuccessFragment }
        val success = screen(main)
        assertTrue(success.toString(), success.any { it.contains("rue de Vaugirard") })
        assertTrue(success.toString(), success.any { it.filterNot(Char::isWhitespace).contains("31,45€") })
        assertEquals(0, serverCart()["products_count"].asInt)
        assertEquals(0, app.cart.CartManager.getProductsCount())
    }

    /** The rating prompt: after the 3rd successful order, then not again for 90 days, never once the user rated. */
    @Test
    fun theRatingPromptFollowsItsRule() {
        val main = Screens.launchSignedOut()
        var now = 1_700_000_000_000L
        val prompter = app.features.RateAppPrompter(app.rating.RateAppStore(), object : clock.CurrentTimeProvider {
            override fun currentTimeMillis() = now
        })
        repeat(2) { prompter.incrementSuccessfulOrders() }
        prompter.promptRating(main)
        assertEquals(null, Screens.dialog())
        prompter.incrementSuccessfulOrders()
        prompter.promptRating(main)
        Screens.awaitDialog().dismiss()
        repeat(3) { prompter.incrementSuccessfulOrders() }
        now += java.util.concurrent.TimeUnit.DAYS.toMillis(89)
        assertEquals(false, prompter.shouldShowRateDialog())
        now += java.util.concurrent.TimeUnit.DAYS.toMillis(1)
        assertEquals(true, prompter.shouldShowRateDialog())
        prompter.markUserRatedApp()
        assertEquals(false, prompter.shouldShowRateDialog())
    }
}
