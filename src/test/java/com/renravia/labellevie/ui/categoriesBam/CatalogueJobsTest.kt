package com.renravia.labellevie.ui.categoriesBam

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import backend.StandInServer
import com.renravia.labellevie.R
import com.renravia.labellevie.data.models.response.ApiAddress
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.ui.MainActivity
import json.GsonProvider
import kotlinx.coroutines.MainScope
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts
import testsupport.AppHarness
import testsupport.Screens
import testsupport.Screens.awaitDestination
import testsupport.Screens.screen
import testsupport.Screens.tap
import java.time.Duration

/** The home's categories and banners, a category's products, sorting and paging, a banner's link, the announcement. */
@RunWith(RobolectricTestRunner::class)
class CatalogueJobsTest {
    companion object {
        private lateinit var backend: StandInServer

        @JvmStatic @BeforeClass fun start() { backend = AppHarness.startBackend() }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private lateinit var main: MainActivity

    private var firstRequest = 0

    /** Each test starts as a new process would: no work address chosen, no product pages nor categories cached; signed out. */
    @Before fun freshProcess() {
        WorkAddressRepository.clearAll()
        ProductRepository.clearCachedProducts()
        CategoryRepository.clearCache()
        com.renravia.labellevie.data.repositories.AuthRepository.clearSessionToken()
        com.renravia.labellevie.data.repositories.MemberRepository.clearMember()
        firstRequest = backend.requests().size
    }

    /** The page of the category pager the user sees, once the pager has its categories. */
    private fun page(): View {
        val screen = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!
        val shown = { screen.childFragmentManager.fragments.filterIsInstance<CategoryViewPagerFragment>().firstOrNull { it.userVisibleHint } }
        // The pager makes its pages at its first layout, after the screen shows.
        idleUntil { shown() != null }
        return shown()!!.requireView()
    }

    private fun list(): RecyclerView = page().findViewById(R.id.recyclerView) ?: error("no list")

    /** None until the pager shows its page and list. */
    private fun products(): List<String> {
        val frame = runCatching { page().findViewById<View>(R.id.list_frame) }.getOrNull() ?: return emptyList()
        fun walk(v: View): ProductListAdapter? = (v as? RecyclerView)?.adapter as? ProductListAdapter
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        val adapter = walk(frame) ?: return emptyList()
        return (0 until adapter.itemCount).mapNotNull { adapter.getItem(it)?.product?.name }
    }

    private fun tapInPage(text: String) {
        idleUntil { Screens.find(page(), text) != null }
        var view: View = Screens.find(page(), text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        tap(view)
    }

    private fun productRequests(category: String) = backend.requests().drop(firstRequest).filter { it.startsWith("GET /products/?category_with_child_id=$category&") }

    private fun openCategory(name: String) {
        main = AppHarness.launchToHome().get()
        tap(main, name)
        awaitDestination(main, R.id.categoriesViewPagerFragment)
    }

    /** Opens the sort chip (labelled with the current sort) and applies an option. */
    private fun sortBy(option: Int) {
        tapInPage(listOf(R.string.sort_by_default, R.string.sort_by_price_asc, R.string.sort_by_price_desc).map(main::getString).first { Screens.find(page(), it) != null })
        val dialog = Screens.awaitDialog()
        dialog.findViewById<RadioButton>(option).isChecked = true
        tap(dialog.findViewById<View>(R.id.button))
        // The sheet slides away before it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun homeShowsTheCategoriesAndTheBanners() {
        main = AppHarness.launchToHome().get()
        idleUntil { screen(main).containsAll(listOf("Fruits et légumes", "Épicerie", "Formule déjeuner", "La rentrée des saveurs", "J'en profite")) }
        // The sponsorship banner is for signed-in members only.
        assertFalse(screen(main).contains("Parrainez vos amis"))
    }

    @Test
    fun aCategoryListsItsProductsWithTheirPrices() {
        openCategory("Fruits et légumes")
        idleUntil { texts(page()).containsAll(listOf("Pommes Gala bio", "3,20€", "Bananes Cavendish", "2,40€")) }
    }

    @Test
    fun backFromAProductShowsItsCategoryListAgain() {
        openCategory("Fruits et légumes")
        tapInPage("Bananes Cavendish")
        awaitDestination(main, R.id.productDetail)
        main.onBackPressedDispatcher.onBackPressed()
        awaitDestination(main, R.id.categoriesViewPagerFragment)
        idleUntil { texts(page()).containsAll(listOf("Pommes Gala bio", "Bananes Cavendish")) }
    }

    @Test
    fun aListLoadsItsNextPageAndSorts() {
        openCategory("Épicerie")
        // 12 products on the first page, the 11 others come with the next one.
        idleUntil { products().size == 23 }
        assertTrue(productRequests("2")[1].contains("offset=12"))
        sortBy(R.id.optionThree)
        idleUntil { products().firstOrNull() == "Cassoulet" && products().size == 23 }
        assertTrue(texts(page()).contains(main.getString(R.string.sort_by_price_desc)))
        assertTrue(productRequests("2").last().contains("sort_by=price_desc"))
    }

    @Test
    fun pagingStopsAtTheLastPage() {
        openCategory("Épicerie")
        idleUntil { products().size == 23 }
        list().scrollToPosition(list().adapter!!.itemCount - 1)
        list().scrollBy(0, 2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(23, products().size)
        assertEquals(2, productRequests("2").size)
        // Opened again, the list comes from the cached pages and pages on after the last of them.
        main.onBackPressedDispatcher.onBackPressed()
        awaitDestination(main, R.id.categoriesHomeFragment)
        tap(main, "Épicerie")
        awaitDestination(main, R.id.categoriesViewPagerFragment)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(23, products().size)
    }

    @Test
    fun theSortOptionsOrderTheListByPrice() {
        openCategory("Fruits et légumes")
        val seedOrder = listOf("Pommes Gala bio", "Bananes Cavendish", "Carottes des sables")
        idleUntil { products() == seedOrder }
        sortBy(R.id.optionTwo)
        idleUntil { products() == seedOrder.reversed() }
        sortBy(R.id.optionThree)
        idleUntil { products() == seedOrder }
        assertTrue(texts(page()).contains(main.getString(R.string.sort_by_price_desc)))
        sortBy(R.id.optionOne)
        idleUntil { texts(page()).contains(main.getString(R.string.sort_by_default)) }
        assertEquals(seedOrder, products())
    }

    @Test
    fun aBannersLinkOpensItsTarget() {
        main = AppHarness.launchToHome().get()
        tap(main, "J'en profite")
        awaitDestination(main, R.id.categoriesViewPagerFragment)
        assertEquals("Épicerie", CategoryRepository.currentCategory?.name)
        // Both pages: an answer still on its way would land in the next test's emptied cache.
        idleUntil { products().contains("Riz basmati") && products().size == 23 }
    }

    @Test
    fun theFastOrderListsTheProductsTheMemberOrdered() {
        main = AppHarness.launchToHome().get()
        Screens.signIn(main, "camille.martin@example.fr", "motdepasse")
        idleUntil { screen(main).contains("Commande rapide") }
        tap(main, "Commande rapide")
        awaitDestination(main, R.id.categoriesViewPagerFragment)
        // Camille ordered the rice and the tomatoes, and nothing else.
        idleUntil { products().containsAll(listOf("Riz basmati", "Tomates pelées")) }
        assertFalse(products().contains("Pommes Gala bio"))
    }

    @Test
    fun aWebLinkOpensItsProduct() {
        main = AppHarness.launchToHome().get()
        Screens.open(main, "https://www.shop.example/produit/202")
        awaitDestination(main, R.id.productDetail)
        idleUntil { screen(main).containsAll(listOf("Riz basmati", "2,95€")) }
    }

    /** The visitor chose a canteen of the stand-in as work address, as the address search saves it. */
    private fun chooseCanteen(name: String) {
        val canteen = Screens.api(backend.port(), "GET", "canteens?search=$name")["results"].asJsonArray[0]
        WorkAddressRepository(MainScope()).saveUserWorkAddressLocally(GsonProvider.get().fromJson(canteen, ApiAddress::class.java).map())
    }

    private val announcement get() = main.findViewById<View>(R.id.announcementBanner)

    private fun goToACategoryAndBack() {
        tap(main, "Épicerie")
        awaitDestination(main, R.id.categoriesViewPagerFragment)
        main.onBackPressedDispatcher.onBackPressed()
        awaitDestination(main, R.id.categoriesHomeFragment)
    }

    @Test
    fun theAnnouncementShowsUntilDismissed() {
        chooseCanteen("Horizon")
        main = AppHarness.launchToHome().get()
        idleUntil { announcement.isShown && texts(announcement).contains("Cantine fermée vendredi : commandez la veille") }
        tap(announcement.findViewById<View>(R.id.image_button))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(announcement.isShown)
        goToACategoryAndBack()
        assertFalse(announcement.isShown)
    }

    @Test
    fun theAnnouncementShowsOncePerHash() {
        chooseCanteen("Horizon")
        main = AppHarness.launchToHome().get()
        idleUntil { announcement.isShown }
        // Not dismissed: it shows again on the next category screen.
        goToACategoryAndBack()
        assertTrue(announcement.isShown)
        tap(announcement.findViewById<View>(R.id.image_button))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Another address's announcement (another hash) shows, though the first was dismissed.
        chooseCanteen("Rivoli")
        goToACategoryAndBack()
        assertTrue(texts(announcement).contains("Nouveau : le petit-déjeuner dès 8 h"))
        chooseCanteen("Horizon")
        goToACategoryAndBack()
        assertFalse(announcement.isShown)
    }
}
