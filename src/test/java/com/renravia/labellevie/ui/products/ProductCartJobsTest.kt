package com.renravia.labellevie.ui.products

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renravia.labellevie.data.models.response.ApiAddress
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.ui.components.productItem.ProductSelectButton
import com.renravia.labellevie.ui.components.productItem.formula.FormulaCreationView
import json.GsonProvider
import kotlinx.coroutines.MainScope
import java.math.BigDecimal
import app.cart.CartManager
import backend.StandInServer
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts
import testsupport.AppHarness
import testsupport.Screens
import testsupport.Screens.awaitDestination
import testsupport.Screens.screen
import testsupport.Screens.tap

/** A product's page, the cart's quantities, the meal formula, the recommendations. */
@RunWith(RobolectricTestRunner::class)
class ProductCartJobsTest {
    companion object {
        private lateinit var backend: StandInServer

        @JvmStatic @BeforeClass fun start() { Screens.reportUncaught(); backend = AppHarness.startBackend() }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private lateinit var main: MainActivity

    @Before fun freshProcess() {
        backend = Screens.fresh(backend)
        WorkAddressRepository.clearAll()
        ProductRepository.clearCachedProducts()
        CartManager.clear()
    }

    /** The list row (or a view in it) that shows [text], in the current screen. */
    private fun row(text: String): View {
        idleUntil { Screens.find(main.window.decorView, text) != null }
        var view: View = Screens.find(main.window.decorView, text)!!
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun openProduct(category: String, product: String) {
        tap(main, category)
        awaitDestination(main, R.id.categoriesViewPagerFragment)
        tap(row(product))
        awaitDestination(main, R.id.productDetail)
        // Its add button shows before the product is fetched, and does nothing until then.
        idleUntil { (detail(R.id.addButton).parent as View).findViewById<android.widget.TextView>(R.id.titleText).text.toString() == product }
    }

    private fun detail(id: Int): View = main.findViewById(id)

    private fun backendCart(token: String) = Screens.api(backend.port(), "GET", "cart", token)

    private fun plus() = tap(detail(R.id.quantityButtons).findViewById<View>(R.id.negative_button))

    private fun minus() = tap(detail(R.id.quantityButtons).findViewById<View>(R.id.positive_button))

    @Test
    fun aProductShowsItsPicturesPriceAndUnits() {
        main = Screens.launchSignedOut()
        // The login screen's title does not stay on the screens seen after it.
        Screens.menu(main, R.id.firstActionButton)
        awaitDestination(main, R.id.login)
        Screens.bottom(main, R.id.bottomHome)
        openProduct("Fruits et légumes", "Pommes Gala bio")
        idleUntil { screen(main).containsAll(listOf("Pommes Gala bio", "3,20€", "Le sachet de 1 kg 3,20 €/kg")) }
        assertEquals(2, (detail(R.id.viewPager) as ViewPager2).adapter!!.itemCount)
        assertEquals("", main.toolbar!!.findViewById<android.widget.TextView>(R.id.titleId).text.toString())
    }

    /* The start command's screen, its text measured as drawn. */
    @Test @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun theMembersCartListsEveryProductItTotals() {
        main = Screens.launchSignedOut()
        Screens.signIn(main, "leo.bernard@example.fr", "secret123")
        Screens.add(main, "Fruits et légumes", "Pommes Gala bio")
        openProduct("Fruits et légumes", "Bananes Cavendish")
        tap(detail(R.id.addButton))
        idleUntil { CartRepository.cart?.productsCount == 2 }
        Screens.bottom(main, R.id.bottomCart)
        // While the cart loads, the drawer shows only its pay button; the lines come with the fetched cart.
        idleUntil { main.findViewById<View>(R.id.homeThirdFrame).isShown && texts(main.findViewById(R.id.homeThirdFrame)).containsAll(listOf("Pommes Gala bio", "Bananes Cavendish")) }
        assertTrue(texts(main.findViewById(R.id.homeThirdFrame)).contains("Payer 5,60€"))
    }

    @Test
    fun addingRaisingAndLoweringUpdateTheCart() {
        main = Screens.launchSignedOut()
        Screens.signIn(main, "camille.martin@example.fr", "motdepasse")
        val token = Screens.token(backend.port(), "camille.martin@example.fr", "motdepasse")
        openProduct("Fruits et légumes", "Pommes Gala bio")
        tap(detail(R.id.addButton))
        idleUntil { CartRepository.cart?.productsCount == 1 }
        plus()
        idleUntil { CartRepository.cart?.productsCount == 2 }
        assertEquals(2, CartManager.getProductsCount())
        assertEquals(BigDecimal("6.40"), CartRepository.cart!!.price)
        assertEquals("2", detail(R.id.quantityButtons).findViewById<android.widget.TextView>(R.id.message_text).text.toString())
        minus()
        idleUntil { CartRepository.cart?.productsCount == 1 }
        assertEquals(1, CartManager.getProductsCount())
        assertEquals("3.20", backendCart(token)["price"].asString)
    }

    @Test
    fun moreThanTheStockShowsTheStockWarning() {
        main = Screens.launchSignedOut()
        Screens.signIn(main, "leo.bernard@example.fr", "secret123")
        val token = Screens.token(backend.port(), "leo.bernard@example.fr", "secret123")
        // Three bananas are left.
        openProduct("Fruits et légumes", "Bananes Cavendish")
        tap(detail(R.id.addButton))
        idleUntil { CartRepository.cart?.productsCount == 1 }
        plus()
        idleUntil { CartRepository.cart?.productsCount == 2 }
        plus()
        idleUntil { CartRepository.cart?.productsCount == 3 }
        plus()
        assertEquals("Il ne reste que 3 exemplaire(s) de Bananes Cavendish.", Screens.message(Screens.awaitDialog()))
        assertEquals(3, backendCart(token)["products_count"].asInt)
        assertEquals("3", detail(R.id.quantityButtons).findViewById<android.widget.TextView>(R.id.message_text).text.toString())
    }

    private fun <T : View> first(type: Class<T>, view: View = main.window.decorView): T? = when {
        !view.isShown -> null
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(type, view.getChildAt(it)) }
        else -> null
    }

    /** At the Horizon canteen, signed in as Léo or not ([member]): the lunch formula composed and its add button tapped. */
    private fun addAFormula(member: Boolean) {
        val canteen = Screens.api(backend.port(), "GET", "canteens?search=Horizon")["results"].asJsonArray[0]
        WorkAddressRepository(MainScope()).saveUserWorkAddressLocally(GsonProvider.get().fromJson(canteen, ApiAddress::class.java).map())
        main = Screens.launchSignedOut()
        if (member) Screens.signIn(main, "leo.bernard@example.fr", "secret123")
        tap(main, "Formule déjeuner")
        awaitDestination(main, R.id.categoriesViewPagerFragment)
        val list = row("Velouté de potiron").parent as RecyclerView
        // The starter and the main are asked hot or cold.
        tap(first(ProductSelectButton::class.java, row("Velouté de potiron"))!!.getChildAt(0))
        val hotCold = Screens.awaitDialog()
        assertEquals(listOf(main.getString(R.string.hot_cold_question), "Froid", "Chaud"), texts(hotCold.window!!.decorView))
        tap(hotCold.findViewById<View>(R.id.second_action_button))
        Screens.later()
        tap(first(ProductSelectButton::class.java, row("Blanquette de veau et riz"))!!.getChildAt(0))
        tap(Screens.awaitDialog().findViewById<View>(R.id.first_action_button))
        Screens.later()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        tap(first(ProductSelectButton::class.java, row("Tarte aux pommes"))!!.getChildAt(0))
        Screens.later()
        tap(first(FormulaCreationView::class.java)!!.findViewById<View>(R.id.action_button))
    }

    @Test
    fun aFormulaIsComposedAndAddedAsOneItem() {
        addAFormula(member = true)
        val token = Screens.token(backend.port(), "leo.bernard@example.fr", "secret123")
        // One cart line: the formula with its three parts; then the category's recommendations.
        idleUntil { CartRepository.cart?.productsCount == 1 }
        val line = backendCart(token)["products"].asJsonArray.single().asJsonObject
        assertEquals("301", line["id"].asString)
        assertEquals(listOf(311, 312, 313), line["formula_content"].asJsonArray.map { it.asJsonObject["id"].asInt })
        awaitDestination(main, R.id.productRecommendations)
    }

    @Test
    fun aGuestsFormulaGoesToTheLocalCartAndOpensTheRecommendations() {
        addAFormula(member = false)
        awaitDestination(main, R.id.productRecommendations)
        // Once in the guest's local cart: the formula keyed by its main and its three parts; its choices are dropped.
        assertEquals(mapOf("301.311.312.313" to 1), CartManager.getCartItemsMap().mapValues { it.value.localQuantity })
        assertFalse(app.cart.FormulaCache.containsFormula("301"))
    }
}
