package com.renravia.labellevie.ui.pages.search

import android.os.Looper
import android.widget.EditText
import backend.StandInServer
import com.renravia.labellevie.R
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
import org.robolectric.Shadows.shadowOf
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts
import testsupport.AppHarness
import testsupport.Screens
import java.time.Duration

/** Searching the catalogue from the search screen. */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    companion object {
        private lateinit var backend: StandInServer

        @JvmStatic @BeforeClass fun start() { backend = AppHarness.startBackend() }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private lateinit var main: MainActivity
    private lateinit var search: SearchLayout

    private var firstRequest = 0

    @Before fun openSearch() {
        firstRequest = backend.requests().size
        main = AppHarness.launchToHome().get()
        Screens.bottom(main, R.id.bottomSearch)
        Screens.awaitDestination(main, R.id.searchDestination)
        search = main.findViewById<EditText>(R.id.searchInput).rootView.let { root ->
            fun walk(v: android.view.View): SearchLayout? = v as? SearchLayout ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
            walk(root)!!
        }
    }

    private fun type(text: String) = Screens.type(main, "Rechercher un produit", text) { search }

    /** The time the app waits after the last key before it searches. */
    private fun pause(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun searches() = backend.requests().drop(firstRequest).filter { it.startsWith("GET /search") }

    @Test
    fun threeLettersListTheMatchingProductsAndAResultOpensItsProduct() {
        type("tom")
        pause(500)
        idleUntil { texts(search).contains("Tomates pelées") }
        assertTrue(searches().any { it.contains("q=tom&index=products") } && searches().any { it.contains("q=tom&index=recipes") })
        var row: android.view.View = Screens.find(search, "Tomates pelées")!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        Screens.tap(row)
        Screens.awaitDestination(main, R.id.productDetail)
        idleUntil { texts(main.window.decorView).contains("1,10€") }
    }

    @Test
    fun theRecipesTabShowsTheMatchingRecipesAndCuttingTheTextHidesTheResults() {
        type("spa")
        pause(500)
        idleUntil { Screens.find(search, "RECETTES (1)") != null }
        Screens.tap(Screens.find(search, "RECETTES (1)")!!.parent as android.view.View)
        idleUntil { texts(search).contains("Spaghetti à la tomate") }
        type("sp")
        pause(500)
        assertFalse(texts(search).any { it == "Spaghetti à la tomate" || it.startsWith("RECETTES") })
    }

    @Test
    fun fewerThanThreeLettersStartNoSearch() {
        type("to")
        pause(1000)
        assertEquals(emptyList<String>(), searches())
    }

    @Test
    fun typingQuicklySearchesOnceForTheLastText() {
        type("tom"); pause(100)
        type("toma"); pause(100)
        type("tomat"); pause(500)
        idleUntil { searches().size == 2 }
        assertTrue(searches().all { it.contains("q=tomat&") })
    }

    @Test
    fun aQueryWithNoMatchShowsNoResult() {
        type("tom")
        pause(500)
        idleUntil { texts(search).contains("Tomates pelées") }
        type("xyzzy")
        pause(500)
        idleUntil { searches().any { it.contains("q=xyzzy&index=recipes") } && !texts(search).contains("Tomates pelées") }
        assertFalse(texts(search).any { it.endsWith("€") })
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        type("con")
        pause(500)
        idleUntil { results()?.adapter?.itemCount == 20 }
        results()!!.scrollToPosition(19)
        idleUntil { results()?.adapter?.itemCount == 21 }
        assertTrue(searches().any { it.contains("q=con&index=products") && it.contains("page=2") })
    }

    /** The list of product results. */
    private fun results(): androidx.recyclerview.widget.RecyclerView? {
        fun walk(v: android.view.View): androidx.recyclerview.widget.RecyclerView? =
            (v as? androidx.recyclerview.widget.RecyclerView)?.takeIf { it.adapter is com.renravia.labellevie.ui.pages.collectionitems.CollectionItemsAdapter }
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        return walk(search)
    }
}
