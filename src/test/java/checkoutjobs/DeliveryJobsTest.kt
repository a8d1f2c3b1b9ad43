package checkoutjobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.StandInServer
import checkoutjobs.Checkout.await
import testsupport.Screens.screen
import checkoutjobs.Checkout.signIn
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.MemberRepository
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHarness
import testsupport.Screens

/** Delivery info by postal code, home addresses (add, refused field, edit, default, delete, stock warning). */
@RunWith(RobolectricTestRunner::class)
class DeliveryJobsTest {
    companion object {
        private lateinit var backend: StandInServer
        @JvmStatic @BeforeClass fun start() { Screens.reportUncaught(); backend = AppHarness.startBackend() }
        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private fun euros(text: CharSequence) = text.filterNot { it.isWhitespace() || it == '\u00a0' || it == '\u202f' }.toString()

    @Test
    fun deliveryInfoForAPostalCodeAndTheUnknownOne() {
        val main = Screens.launchSignedOut()
        signIn(main)
        // The account hub's shipping-info row.
        Screens.menu(main, R.id.profileButton)
        Screens.awaitDestination(main, R.id.profile)
        Screens.tap(main.findViewById<View>(R.id.navItem3))
        Screens.awaitDestination(main, R.id.shippingInfo)
        await(main, "the delivery info screen") { main.findViewById<View>(R.id.actionButton)?.isShown == true }
        Screens.type(main, "Code postal", "92100")
        main.findViewById<View>(R.id.actionButton).performClick()
        await(main, "92100's terms") { main.findViewById<View>(R.id.detailsGroup).isShown }
        assertEquals("30€", euros(main.findViewById<TextView>(R.id.statusView).text))
        assertEquals("5,90€", euros(main.findViewById<TextView>(R.id.titleView).text))
        assertEquals("60€", euros(main.findViewById<TextView>(R.id.priceView).text))
        assertEquals("2 heures", main.findViewById<TextView>(R.id.totalView).text.toString())

        Screens.type(main, "Code postal", "13001")
        main.findViewById<View>(R.id.actionButton).performClick()
        await(main, "the unknown code's message") { main.findViewById<TextView>(R.id.commentHintView).text.toString() == "Nous ne livrons pas encore ce code postal" }
        assertEquals(View.GONE, main.findViewById<View>(R.id.detailsGroup).visibility)
    }

    /** The shown screen of the navigation host. */
    private fun page(main: com.renravia.labellevie.ui.MainActivity): View =
        main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!.requireView()

    /** The address list's row that shows the text. */
    private fun row(main: com.renravia.labellevie.ui.MainActivity, text: String): View {
        fun find() = runCatching { page(main).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView) }.getOrNull()
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { start.AppStart.texts(it).any { t -> t.contains(text) } } }
        await(main, "the row of $text") { find() != null }
        return find()!!
    }

    @Test
    fun homeAddressesAreAddedEditedMadeDefaultAndDeleted() {
        val main = Screens.launchSignedOut()
        signIn(main)
        val token = Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD)
        fun addresses() = Screens.api(backend.port(), "GET", "addresses", token)["results"].asJsonArray.map { it.asJsonObject }
        Screens.menu(main, R.id.settingsButton)
        await(main, "the address list") { screen(main).any { it.contains("rue de Vaugirard") } }

        // Add: a missing street is refused; filled in, the address is saved and listed.
        page(main).findViewById<View>(R.id.button).performClick()
        await(main, "the address form") { main.navController.currentDestination?.id == R.id.addressModifyFragment && main.findViewById<View>(R.id.secondButton)?.isShown == true }
        Screens.type(main, "Numéro", "3")
        Screens.type(main, "Code postal", "92100")
        Screens.type(main, "Ville", "Boulogne-Billancourt")
        main.findViewById<View>(R.id.secondButton).performClick()
        assertEquals("Ce champ ne peut être vide.", Screens.message(Screens.awaitDialog()))
        Screens.answer(Screens.dialog()!!)
        assertEquals(2, addresses().size)
        Screens.type(main, "Rue", "rue de Paris")
        main.findViewById<View>(R.id.secondButton).performClick()
        await(main, "the new address listed") { main.navController.currentDestination?.id == R.id.addressList && screen(main).any { it.contains("rue de Paris") } }
        val added = addresses().single { it["street"].asString == "rue de Paris" }

        // Edit it: the list shows the new text.
        row(main, "rue de Paris").findViewById<View>(R.id.headerCloseButton).performClick()
        await(main, "the edit form") { main.findViewById<EditText>(R.id.fifthEdit)?.text?.toString() == "rue de Paris" }
        Screens.type(main, "Rue", "avenue de Paris")
        main.findViewById<View>(R.id.secondButton).performClick()
        await(main, "the edited address listed") { main.navController.currentDestination?.id == R.id.addressList && screen(main).any { it.contains("avenue de Paris") } }
        assertEquals("avenue de Paris", addresses().single { it["id"].asInt == added["id"].asInt }["street"].asString)

        // Choosing it in the list makes it the default shipping address.
        Checkout.tap(row(main, "avenue de Paris"))
        await(main, "the new default") { addresses().single { it["id"].asInt == added["id"].asInt }["default_shipping"].asBoolean }
        // Choosing the other one makes it the default again.
        Screens.menu(main, R.id.settingsButton)
        await(main, "the address list") { screen(main).any { it.contains("rue de Vaugirard") } }
        Checkout.tap(row(main, "rue de Vaugirard"))
        await(main, "the first default again") { addresses().filter { it["default_shipping"].asBoolean }.map { it["street"].asString } == listOf("rue de Vaugirard") }

        // Delete it after the confirmation.
        Screens.menu(main, R.id.settingsButton)
        await(main, "the address list") { screen(main).any { it.contains("avenue de Paris") } }
        row(main, "avenue de Paris").findViewById<View>(R.id.headerCloseButton).performClick()
        await(main, "the edit form") { main.findViewById<EditText>(R.id.fifthEdit)?.text?.toString() == "avenue de Paris" }
        main.findViewById<View>(R.id.firstButton).performClick()
        Screens.answer(Screens.awaitDialog())
        await(main, "the address deleted") { addresses().none { it["id"].asInt == added["id"].asInt } }
    }

    @Test
    fun changingTheAddressWarnsAboutStockWhenTheCartHasItems() {
        val main = Screens.launchSignedOut()
        signIn(main)
        Screens.add(main, "Fruits et légumes", "Pommes Gala bio")
        val token = Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD)
        await(main, "the server cart") { Screens.api(backend.port(), "GET", "cart", token)["products_count"].asInt == 1 }
        // The account hub's addresses list chooses the default address.
        Screens.menu(main, R.id.profileButton)
        Screens.tap(main, main.getString(R.string.profile_my_addresses))
        await(main, "the address list") { screen(main).any { it.contains("rue de Rivoli") } }
        Checkout.tap(row(main, "rue de Rivoli"))
        // The cart's apples are not delivered with that address's catalogue: the user is warned before the change.
        val dialog = Screens.awaitDialog()
        assertTrue(start.AppStart.texts(dialog.window!!.decorView).toString(), start.AppStart.texts(dialog.window!!.decorView).any { it.contains("Pommes Gala bio") })
    }

    /** A canteen found by its name, its slots (the full one announced), and a closed canteen's info. */
    @Test
    fun aCanteenIsFoundByNameItsSlotsShowAndAClosedOneShowsItsInfo() {
        val main = Screens.launchSignedOut()
        signIn(main)
        fun pickCanteen(query: String, shown: String, name: String) {
            // The home screen's work toolbar: its canteen chip.
            Screens.bottom(main, R.id.bottomHome)
            Screens.awaitDestination(main, R.id.categoriesHomeFragment)
            Screens.tap(main.findViewById<View>(R.id.tabDividerTwo))
            await(main, "the canteen search") { main.findViewById<EditText>(R.id.edittext)?.isShown == true }
            Screens.type(main, "Rechercher une cantine", query)
            await(main, "$name found") { screen(main).any { it.contains(shown) } }
            Checkout.click(main.window.decorView, screen(main).first { it.contains(shown) })
            await(main, "$name chosen") { com.renravia.labellevie.data.repositories.WorkAddressRepository.getSelectedAddress()?.name == name && main.navController.currentDestination?.id == R.id.categoriesHomeFragment }
        }
        /** The slot screen's canteen lookup (ARG_IS_B2B_LOOKUP), whose rows and closed info DeliverySlotsFragment shows: no tap opens that mode (README). */
        fun lookup(): com.renravia.labellevie.data.entities.GetDeliverySlotsResponse {
            val slots = app.delivery.DeliveryViewModel(true).slotsLiveData
            await(main, "the canteen's slots") { slots.value?.isComplete == true }
            return slots.value!!.dataValue!!
        }
        pickCanteen("horizon", "Cantine Horizon", "Tour Horizon")
        val horizon = lookup().slotsList!!.map { it.text!! }
        assertTrue(horizon.toString(), horizon.first().contains(" entre "))
        // The last slot, full, is announced without being offered.
        assertTrue(horizon.toString(), horizon.last().endsWith(" : complet"))

        pickCanteen("rivoli", "Cafétéria Rivoli", "Campus Rivoli")
        val closed = lookup().closedInfo!!
        assertEquals(listOf("Cafétéria fermée", "La cafétéria Rivoli rouvre lundi à 8 h."), listOf(closed.title, closed.message))
    }

    /** The slot rules: a canteen's slots are asked by canteen id, a B2C site's by its hash; a stale choice falls back to the first valid slot. */
    @Test
    fun slotsAreAskedForTheAddressKindAndAStaleChoiceFallsBackToTheFirstValidSlot() {
        AppHarness.launchToHome()
        val slots = com.renravia.labellevie.data.repositories.SlotRepository
        // The app may select a slot of its own meanwhile: the selection is read once the slots asked for have come.
        fun selectedAfter(address: com.renravia.labellevie.domain.entities.Address, request: String): com.renravia.labellevie.data.entities.DeliverySlot {
            slots.clearSelectedSlot()
            slots.fetchSlotsAndSelectFirstValid(address)
            start.AppStart.idleUntil { backend.requests().contains(request) && slots.getSelectedSlot() != null }
            return slots.getSelectedSlot()!!
        }
        val canteenSlot = selectedAfter(com.renravia.labellevie.domain.entities.Address().copy(ecommerceDisplayType = "cantine", canteenId = "501"), "GET /delivery-slots?canteen=501")
        val siteSlot = selectedAfter(com.renravia.labellevie.domain.entities.Address().copy(ecommerceDisplayType = "b2c", hash = "cant-horizon"), "GET /delivery-slots?address_hash=cant-horizon")
        assertEquals(canteenSlot.key, siteSlot.key)

        // A choice no longer among the slots gives way to the first one.
        slots.saveLastSelectedSlot(siteSlot.copy(key = "1-2"))
        assertEquals(slots.getCachedResponseOrNull()!!.slotsList!!.first().key, slots.getLastSelectedSlotOrFirstValid()?.key)
    }
}
