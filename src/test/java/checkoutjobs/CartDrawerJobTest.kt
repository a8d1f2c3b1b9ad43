package checkoutjobs

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import backend.StandInServer
import checkoutjobs.Checkout.await
import checkoutjobs.Checkout.chooseSlot
import checkoutjobs.Checkout.openCart
import checkoutjobs.Checkout.signIn
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.SlotRepository
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppStart.Companion.texts
import testsupport.AppHarness
import testsupport.Screens

/**
 * The cart drawer of a member: its lines, delivery, payment line and summary; the promo code
 * (valid, ended, empty) and the minimum amount under which payment is refused; its back arrow closes
 * it, over a typed search too; emptied, its lines go.
 */
@RunWith(RobolectricTestRunner::class)
class CartDrawerJobTest {
    companion object {
        private lateinit var backend: StandInServer
        @JvmStatic @BeforeClass fun start() { Screens.reportUncaught(); backend = AppHarness.startBackend() }
        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    /** Prices as shown, without their spaces. */
    private fun euros(text: CharSequence) = text.filterNot { it.isWhitespace() || it == '\u00a0' || it == '\u202f' }.toString()
    /** What the delivery section's address (first) or slot (second) button shows. */
    private fun option(cart: View, id: Int) = texts(cart.findViewById<View>(R.id.delivery).findViewById(id)).joinToString(" ")
    private fun summary(cart: View) = texts(cart.findViewById(R.id.summary)).map { euros(it) }
    /** The quantity of cutlery (product 901) in Julie's cart on the server. */
    private fun cutleryOnServer() = Screens.api(backend.port(), "GET", "cart", Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD))["products"]
        .asJsonArray.map { it.asJsonObject }.singleOrNull { it["id"].asString == "901" }?.get("quantity")?.asInt ?: 0

    @Test
    fun drawerShowsTheCartAndAppliesPromoCodesAndTheMinimumAmount() {
        val main = Screens.launchSignedOut()
        signIn(main)
        Screens.add(main, "Fruits et légumes", "Pommes Gala bio")
        await(main, "the server cart") { Screens.api(backend.port(), "GET", "cart", Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD))["products_count"].asInt == 1 }

        // Google Pay's readiness may come before the drawer's view: opening it throws nothing.
        val uncaught = mutableListOf<Throwable>()
        val report = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> uncaught += e; report?.uncaughtException(thread, e) }
        var cart = openCart(main).requireView()
        assertEquals(emptyList<Throwable>(), uncaught)
        await(main, "the cart's line") { texts(cart).contains("Pommes Gala bio") }
        // The drawer's back arrow closes the drawer over the home, which stays.
        Checkout.tap(cart.findViewById(R.id.toolbar))
        await(main, "the drawer closed") { !cart.isShown }
        assertEquals(R.id.categoriesHomeFragment, Screens.destination(main))
        assertFalse(main.isFinishing)
        cart = openCart(main).requireView()
        await(main, "the cart's line") { texts(cart).contains("Pommes Gala bio") }
        // Delivery: no address nor slot chosen yet; Julie's address is chosen from the address row.
        assertEquals(main.getString(R.string.cartDeliveryAddressPlaceholder), option(cart, R.id.firstOption))
        assertEquals(main.getString(R.string.cartDeliverySlotPlaceholder), option(cart, R.id.secondOption))
        Checkout.chooseAddress(main, cart, "rue de Vaugirard")
        cart = main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)!!.requireView()
        await(main, "the address in the cart") { option(cart, R.id.firstOption).contains("rue de Vaugirard") }
        // The payment line offers the card; the summary: 3,20 € and 4,90 € delivery to 75015.
        assertTrue(texts(cart.findViewById(R.id.paymentMethod)).toString(), texts(cart.findViewById(R.id.paymentMethod)).contains("Carte bancaire"))
        await(main, "the summary's total") { summary(cart).contains("8,10€") }
        assertEquals(euros(main.getString(R.string.payButtonLabelWithAmount, app.util2.AppUtils.formatPrice(8.10, true))), euros(cart.findViewById<TextView>(R.id.confirmButton).text))

        // Promo codes: an empty field can't be applied; an ended code shows its error; a valid one lowers the total.
        val apply = cart.findViewById<View>(R.id.applyButton)
        Screens.type(main, "Code promo", "") { cart }
        assertFalse(apply.isEnabled)
        Screens.type(main, "Code promo", "ETE2023") { cart }
        apply.performClick()
        await(main, "the ended code's error") { cart.findViewById<TextView>(R.id.errorView).let { it.isShown && it.text.contains("pas valide") } }
        Screens.type(main, "Code promo", "PRINTEMPS15") { cart }
        apply.performClick()
        await(main, "the valid code's result") { cart.findViewById<TextView>(R.id.errorView).text.toString() == main.getString(R.string.promo_code_applied) }
        await(main, "the lowered total") { summary(cart).contains("7,62€") }

        // A slot is chosen on the slot screen and shown in the cart.
        val slot = chooseSlot(main, cart) { !it.isSpeed!! }
        cart = main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)!!.requireView()
        await(main, "the chosen slot in the cart") { option(cart, R.id.secondOption) == slot.text }
        assertEquals(slot.key, SlotRepository.getSelectedSlot()?.key)

        // Under the slot's minimum (25 €) payment is refused with its message.
        cart.findViewById<View>(R.id.confirmButton).performClick()
        val dialog = Screens.awaitDialog()
        assertEquals(main.getString(R.string.gazette_order_total_min_price_message).format(app.util2.AppUtils.formatPrice(25.0)), Screens.message(dialog))
        Screens.answer(dialog)

        // Emptying the cart, confirmed: its lines leave the drawer.
        Screens.tap(main, main.getString(R.string.cart_empty_button)) { cart }
        Screens.answer(Screens.awaitDialog())
        await(main, "the emptied cart") { Screens.api(backend.port(), "GET", "cart", Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD))["products_count"].asInt == 0 }
        await(main, "the lines gone") { !texts(cart).contains("Pommes Gala bio") }
        // Closed, as a user leaves it: no cart screen stays open under the next tests.
        Checkout.tap(cart.findViewById(R.id.toolbar))

        // Over a typed search, the drawer's arrow, then back on the side menu, close them and keep the search;
        // the next back empties it.
        Screens.bottom(main, R.id.bottomSearch)
        Screens.type(main, "Rechercher un produit", "pommes")
        Screens.later()
        await(main, "the search's results") { Screens.screen(main).contains("Pommes Gala bio") }
        cart = openCart(main).requireView()
        Checkout.tap(cart.findViewById(R.id.toolbar))
        await(main, "the drawer closed") { !cart.isShown }
        val search = main.findViewById<TextView>(R.id.searchInput)
        assertEquals("pommes", search.text.toString())
        assertTrue(Screens.screen(main).contains("Pommes Gala bio"))
        Screens.bottom(main, R.id.bottomMenu)
        val menu = main.findViewById<View>(R.id.homeFourthFrame)
        assertTrue(menu.isShown)
        main.onBackPressedDispatcher.onBackPressed()
        Screens.idle()
        assertFalse(menu.isShown)
        assertEquals("pommes", search.text.toString())
        main.onBackPressedDispatcher.onBackPressed()
        Screens.idle()
        assertEquals("", search.text.toString())
    }

    @Test
    fun cutleryKeepsItsCountWhenTheDeviceTurnsWithTheCartOpen() {
        backend = Screens.fresh(backend)
        val controller = Screens.launchSignedOutController()
        signIn(controller.get())
        Screens.add(controller.get(), "Fruits et légumes", "Pommes Gala bio")
        openCart(controller.get())
        val cutlery = { id: Int -> Checkout.drawer(controller.get()).findViewById<View>(R.id.addCutlery).findViewById<View>(id) }
        await(controller.get(), "the cutlery row") { cutlery(R.id.toggle).isShown }
        Screens.tap(cutlery(R.id.toggle))
        repeat(2) { Screens.tap(cutlery(R.id.secondButton)) }
        await(controller.get(), "3 cutlery in the server cart") { cutleryOnServer() == 3 }

        // The device turned (the activity made again), the cart's cutlery row and the server's cart still hold 3.
        controller.configurationChange(Configuration(controller.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        val count = { (cutlery(R.id.rowFooterText) as TextView).text.toString() }
        await(controller.get(), "the cutlery row and the server cart to agree") { count() == cutleryOnServer().toString() }
        assertEquals(3, cutleryOnServer())
        assertEquals("3", count())
        backend = Screens.fresh(backend)
    }
}
