package checkoutjobs

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.MainActivity
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts
import testsupport.Screens.screen

/** What the checkout job tests share: sign in, the cart drawer, its address and slot rows. */
object Checkout {
    const val JULIE = "julie.moreau@example.fr"
    const val JULIE_PASSWORD = "panier2024"

    /** Signs in through the side menu's login. */
    fun signIn(main: MainActivity, email: String = JULIE, password: String = JULIE_PASSWORD) = testsupport.Screens.signIn(main, email, password)

    /** The user's way to the cart: the bottom navigation's cart. */
    fun openCart(main: MainActivity): Fragment {
        testsupport.Screens.bottom(main, R.id.bottomCart)
        await(main, "the cart drawer") { main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)?.view?.isShown == true }
        return main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)!!
    }

    /** The cart's slot row, then a slot of the slot screen: the cart shows again; returns the slot chosen. */
    fun chooseSlot(main: MainActivity, cart: View, which: (DeliverySlot) -> Boolean): DeliverySlot {
        tap(cart.findViewById<View>(R.id.delivery).findViewById(R.id.secondOption))
        await(main, "the slots") { main.navController.currentDestination?.id == R.id.AddressFragment && (main.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        val slot = SlotRepository.getSlotsResponseFlow().value!!.slotsList!!.first(which)
        click(main.window.decorView, slot.text!!)
        await(main, "the cart again") { main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)?.view?.isShown == true }
        return slot
    }

    /** The cart's address row, then an address of the list: the cart shows again with it. */
    fun chooseAddress(main: MainActivity, cart: View, text: String) {
        tap(cart.findViewById<View>(R.id.delivery).findViewById(R.id.firstOption))
        await(main, "the address list") { main.navController.currentDestination?.id == R.id.addressList && screen(main).any { it.contains(text) } }
        click(main.window.decorView, screen(main).first { it.contains(text) })
        await(main, "the cart again") { main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)?.view?.isShown == true }
    }

    /** The cart drawer's view. */
    fun drawer(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.homeThirdFrame)!!.requireView()

    /** idleUntil, telling on a time-out what the screen showed. */
    fun await(main: MainActivity, what: String, condition: () -> Boolean) = try {
        idleUntil(condition = condition)
    } catch (e: IllegalStateException) {
        throw AssertionError("timed out waiting for $what; the screen (${main.navController.currentDestination?.label ?: main.navController.currentDestination?.id}) shows ${screen(main)}", e)
    }

    /** The first view under root whose text is the given one. */
    fun withText(root: View, text: String): View? = when {
        root is android.widget.TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { withText(root.getChildAt(it), text) }
        else -> null
    }

    /** The first view of the type under root. */
    inline fun <reified T : View> first(root: View): T? = all(root).filterIsInstance<T>().firstOrNull()

    fun all(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** Taps a view, or the first view inside it that takes taps (compound buttons hand their listener on). */
    fun tap(view: View) {
        fun taker(v: View): View? = if (v.hasOnClickListeners()) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { taker(g.getChildAt(it)) } }
        checkNotNull(taker(view)) { "nothing to tap in $view" }.performClick()
    }

    /** Taps the view showing the text, or its first parent that takes taps. */
    fun click(root: View, text: String) {
        var view: View = checkNotNull(withText(root, text)) { "no \"$text\" in ${texts(root)}" }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }
}
