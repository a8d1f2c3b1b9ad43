package checkoutjobs

import android.os.Looper
import android.view.View
import app.databinding.CheckoutBinding2
import backend.StandInServer
import checkoutjobs.Checkout.openCart
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.pages.cart.v2.CartFragment
import com.renravia.labellevie.ui.pages.cart.CartNotLoggedFragment
import com.renravia.labellevie.ui.pages.cart.CartItemAdapter
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts
import testsupport.AppHarness
import testsupport.Screens

/** The guest cart: its lines and total, utensils, emptying it, its sign-up button; then the sign-in pushes it to the member's cart, which opens. */
@RunWith(RobolectricTestRunner::class)
class GuestCartJobTest {
    companion object {
        private lateinit var backend: StandInServer
        @JvmStatic @BeforeClass fun start() { Screens.reportUncaught(); backend = AppHarness.startBackend() }
        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    /** A price as shown, without its spaces. */
    private fun euros(view: android.widget.TextView) = view.text.filterNot { it.isWhitespace() || it == '\u00a0' || it == '\u202f' }.toString()

    @Test
    fun guestCartThenSignInPushesItToTheMembersCart() {
        val main = Screens.launchSignedOut()
        Screens.add(main, "Fruits et légumes", "Pommes Gala bio", times = 2)
        Screens.add(main, "Épicerie", "Riz basmati")

        val cart = openCart(main) as CartNotLoggedFragment
        val binding = CheckoutBinding2.bind(cart.requireView())
        val shown = texts(binding.contentLayout)
        assertTrue(shown.toString(), shown.containsAll(listOf("Pommes Gala bio", "Riz basmati")))
        assertEquals("9,35€", euros(binding.subtitleView))

        // Utensils: the plus adds the utensils product (0,30 €) to the cart and the total.
        binding.secondIcon.performClick()
        assertEquals("1", binding.noticeText.text.toString())
        assertTrue(binding.optInSwitch.isChecked)
        assertEquals("9,65€", euros(binding.subtitleView))
        binding.firstIcon.performClick()
        assertEquals("0", binding.noticeText.text.toString())

        // The rice line's minus takes it out; the apples stay.
        val riceRow = (0 until binding.contentLayout.childCount).map { binding.contentLayout.getChildAt(it) }.single { texts(it).contains("Riz basmati") }
        (riceRow.tag as CartItemAdapter.ViewHolder).quantityButtons!!.findViewById<View>(R.id.positive_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("6,40€", euros(binding.subtitleView))

        // The apples' minus twice: the cart is empty and says so.
        val applesRow = binding.contentLayout.getChildAt(0)
        repeat(2) { (applesRow.tag as CartItemAdapter.ViewHolder).quantityButtons!!.findViewById<View>(R.id.positive_button).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0,00€", euros(binding.subtitleView))
        assertEquals(cart.getString(R.string.emptyCartButton), binding.closeButton.text.toString())
        assertEquals(0, binding.contentLayout.childCount)

        // Back to shopping, apples again; the cart's sign-up button closes it and opens the login screen in sign-up mode.
        Screens.bottom(main, R.id.bottomHome)
        Screens.add(main, "Fruits et légumes", "Pommes Gala bio")
        CheckoutBinding2.bind((openCart(main) as CartNotLoggedFragment).requireView()).closeButton.performClick()
        Screens.awaitDestination(main, R.id.login)
        assertEquals(true, main.navController.currentBackStackEntry?.arguments?.getBoolean("isSignUpMode"))
        assertFalse(main.findViewById<View>(R.id.homeThirdFrame).isShown)

        // Signing in instead pushes the guest cart to the member's cart, which opens.
        Screens.tap(main.findViewById<View>(R.id.secondaryButton))
        Screens.type(main, "Adresse email", Checkout.JULIE)
        Screens.type(main, "Mot de passe", Checkout.JULIE_PASSWORD)
        Screens.tap(main.findViewById<View>(R.id.primaryButton))
        idleUntil { main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame) is CartFragment && main.navController.currentDestination?.id == R.id.categoriesHomeFragment }
        idleUntil { texts(Checkout.drawer(main)).contains("Pommes Gala bio") }
        val token = Screens.token(backend.port(), Checkout.JULIE, Checkout.JULIE_PASSWORD)
        assertEquals("101", Screens.api(backend.port(), "GET", "cart", token)["products"].asJsonArray.single().asJsonObject["id"].asString)
    }

    @Test
    fun guestCartLineAtZeroLeavesWithUtensilsInTheCart() {
        val main = Screens.launchSignedOut()
        Screens.add(main, "Fruits et légumes", "Pommes Gala bio")
        Screens.add(main, "Épicerie", "Riz basmati")
        CheckoutBinding2.bind(openCart(main).requireView()).secondIcon.performClick()
        main.onBackPressedDispatcher.onBackPressed()
        Screens.idle()

        // Opened again with utensils in the cart: the rice's minus takes its row out, the apples' row stays.
        val binding = CheckoutBinding2.bind(openCart(main).requireView())
        assertEquals("1", binding.noticeText.text.toString())
        val row = (0 until binding.contentLayout.childCount).map { binding.contentLayout.getChildAt(it) }.single { texts(it).contains("Riz basmati") }
        (row.tag as CartItemAdapter.ViewHolder).quantityButtons!!.findViewById<View>(R.id.positive_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(texts(binding.contentLayout).toString(), texts(binding.contentLayout).contains("Riz basmati"))
        assertTrue(texts(binding.contentLayout).contains("Pommes Gala bio"))
        assertEquals(1, binding.contentLayout.childCount)
    }
}
