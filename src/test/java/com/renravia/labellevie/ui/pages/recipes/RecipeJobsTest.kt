package com.renravia.labellevie.ui.pages.recipes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartManager
import backend.StandInServer
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts
import testsupport.AppHarness
import testsupport.Screens
import testsupport.Screens.fresh
import testsupport.Screens.reportUncaught
import testsupport.Screens.api
import testsupport.Screens.awaitDestination
import testsupport.Screens.idle
import testsupport.Screens.screen
import testsupport.Screens.signIn
import testsupport.Screens.tap

/** Recipes home and tabs, detail per number of persons, like, buy the ingredients, video. */
/* A tall screen: the detail stacks its lists one below the other. */
@Config(qualifiers = "w411dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class RecipeJobsTest {
    companion object {
        private lateinit var backend: StandInServer
        @JvmStatic @BeforeClass fun start() { reportUncaught(); backend = AppHarness.startBackend() }
        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private lateinit var main: MainActivity

    @Before fun launch() {
        backend = fresh(backend)
        main = Screens.launchSignedOut()
    }

    private fun <T : View> view(id: Int): T = main.findViewById(id)

    /** The ingredient rows of the detail: product name to the number of packs. */
    private fun packs(): Map<String, String> {
        val list = view<RecyclerView>(R.id.comments_list)
        return (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.ingredientName).text.toString() to it.findViewById<TextView>(R.id.ingredientQuantity).text.toString()
        }
    }

    private fun openRecipe(name: String) {
        // The recipes' link (a mail's, a shared one) opens the recipe home.
        Screens.open(main, "https://www.shop.example/recettes")
        awaitDestination(main, R.id.recipesDestination)
        idleUntil { screen(main).containsAll(listOf("Spaghetti à la tomate", "Poêlée de légumes")) }
        tap(main, name)
        awaitDestination(main, R.id.recipeDetail)
        idleUntil { packs().isNotEmpty() }
    }

    @Test
    fun theDetailScalesTheIngredientsToTheNumberOfPersons() {
        openRecipe("Spaghetti à la tomate")
        assertEquals("4", view<TextView>(R.id.author_text).text.toString())
        assertEquals(mapOf("Spaghetti n°5" to "1", "Tomates pelées" to "2"), packs())
        // One more person: 1.25 and 2.5 packs are needed, rounded up, and the rest is shown.
        tap(view(R.id.play_icon))
        assertEquals("5", view<TextView>(R.id.author_text).text.toString())
        assertEquals(mapOf("Spaghetti n°5" to "2", "Tomates pelées" to "3"), packs())
        assertTrue(view<TextView>(R.id.status_text).text.contains("375 g Spaghetti n°5"))
        // Down to two persons: the instructions written for two replace the generic ones.
        repeat(3) { tap(view(R.id.cover_image)) }
        assertEquals("2", view<TextView>(R.id.author_text).text.toString())
        assertEquals(mapOf("Spaghetti n°5" to "1", "Tomates pelées" to "1"), packs())
        assertTrue(texts(view(R.id.related_list)).any { it.startsWith("Pour deux") })
    }

    @Test
    fun aMemberLikesTheRecipeBuysAllItsIngredientsAndOpensItsVideo() {
        signIn(main, "leo.bernard@example.fr", "secret123")
        openRecipe("Spaghetti à la tomate")
        val token = AuthRepository.getToken()
        fun favourites() = api(backend.port(), "GET", "recettes/recipes/favorites?offset=0&limit=15", token)["rows"].asJsonArray.map { it.asJsonObject["name"].asString }
        assertEquals(listOf<String>(), favourites())
        tap(view(R.id.top_end_icon))
        idleUntil { favourites() == listOf("Spaghetti à la tomate") }

        // Add all to cart: each ingredient's product, in the packs shown.
        tap(view(R.id.like_button))
        idleUntil { api(backend.port(), "GET", "cart", token)["products_count"].asInt == 3 }
        val lines = api(backend.port(), "GET", "cart", token).toString()
        assertTrue(lines.contains("Spaghetti n°5") && lines.contains("Tomates pelées"))
        idleUntil { CartManager.getProductsCount() == 3 }
        // The purchase is reported: the recipe is now among the member's purchased ones.
        idleUntil { api(backend.port(), "GET", "recettes/recipes/purchased?offset=0&limit=15", token)["count"].asInt == 1 }

        tap(view(R.id.bottom_bar))
        awaitDestination(main, R.id.recipeVideo)
        val args = main.navController.currentBackStackEntry!!.arguments!!
        assertEquals("vi1SpaghettiTomate", args.getString("recipeApiVideoId"))
        assertEquals(View.VISIBLE, view<View>(R.id.top_end_icon).visibility)
    }

    @Test
    fun anAddThatFailsIsReportedAsFailed() {
        signIn(main, "leo.bernard@example.fr", "secret123")
        openRecipe("Spaghetti à la tomate")
        // The server cannot be reached: adding the ingredients fails, and the screen says so.
        backend.stop()
        org.robolectric.shadows.ShadowToast.reset()
        tap(view(R.id.like_button))
        idleUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.failsUploadingWeb), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRecipeLinkWhoseNumberIsTooLongStaysOnTheHome() {
        Screens.open(main, "https://www.shop.example/recettes/99999999999")
        idle()
        assertEquals(R.id.categoriesHomeFragment, Screens.destination(main))
        assertTrue(screen(main).contains("Formule déjeuner"))
    }
}
