package com.renravia.labellevie.ui.pages

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import backend.StandInServer
import com.renravia.labellevie.App
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.MainActivity
import im.crisp.client.external.ChatActivity
import io.didomi.sdk.Didomi
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import start.AppStart.Companion.idleUntil
import start.AppStart.Companion.texts
import testsupport.AppHarness
import testsupport.Screens
import testsupport.Screens.answer
import testsupport.Screens.api
import testsupport.Screens.awaitDestination
import testsupport.Screens.awaitDialog
import testsupport.Screens.dialog
import testsupport.Screens.bottom
import testsupport.Screens.menu
import testsupport.Screens.message
import testsupport.Screens.fresh
import testsupport.Screens.reportUncaught
import testsupport.Screens.screen
import testsupport.Screens.signIn
import testsupport.Screens.tap

/** Consent, push prompt, favourites, notifications, chat, sponsorship and gift codes, sharing. */
@RunWith(RobolectricTestRunner::class)
class EngagementJobsTest {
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


    /** The text the app last asked to share, through the system's chooser. */
    private fun shared(): String? = shadowOf(main).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_CHOOSER }
        ?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)

    @Test
    fun theConsentNoticeShowsWhenConsentIsToBeCollectedAndClosesOnceGiven() {
        // The consent is asked again, as after a logout: the home screen shows the notice.
        App.getInstance()!!.initConsentManagement(reset = true, isReInit = true)
        bottom(main, R.id.bottomSearch)
        awaitDestination(main, R.id.searchDestination)
        assertNull(dialog())
        main.onBackPressedDispatcher.onBackPressed()
        awaitDestination(main, R.id.categoriesHomeFragment)
        val notice = awaitDialog()
        answer(notice)
        assertFalse(notice.isShowing)
        assertTrue(App.getInstance()!!.consentManager!!.isGoogleEnabled())
        // Given once, it is not asked again.
        bottom(main, R.id.bottomSearch)
        awaitDestination(main, R.id.searchDestination)
        main.onBackPressedDispatcher.onBackPressed()
        awaitDestination(main, R.id.categoriesHomeFragment)
        assertNull(dialog())
        assertFalse(Didomi.getInstance().shouldUserStatusBeCollected())
        // The account hub's consent settings open the choices again; refusing withdraws the consent.
        signIn(main, "camille.martin@example.fr", "motdepasse")
        menu(main, R.id.profileButton)
        awaitDestination(main, R.id.profile)
        tap(main, "Gérer mes cookies")
        answer(awaitDialog(), positive = false)
        assertFalse(App.getInstance()!!.consentManager!!.isGoogleEnabled())
    }

    @Test @Config(qualifiers = "w411dp-h2000dp")
    fun favouritesAreAllAddedToTheCartThenCleared() {
        signIn(main, "camille.martin@example.fr", "motdepasse")
        menu(main, R.id.bigNavButton)
        awaitDestination(main, R.id.favoriteProducts)
        idleUntil { screen(main).containsAll(listOf("Pommes Gala bio", "Riz basmati")) }
        tap(view(R.id.firstButton))
        idleUntil { api(backend.port(), "GET", "cart", AuthRepository.getToken())["products_count"].asInt == 2 }
        answer(awaitDialog())

        tap(view(R.id.secondButton))
        answer(awaitDialog())
        idleUntil { view<View>(R.id.emptyView).isShown }
        assertFalse(screen(main).contains("Pommes Gala bio"))
        assertTrue(api(backend.port(), "GET", "products/lists", AuthRepository.getToken())["list"].asJsonArray[0].asJsonObject["products"].asJsonArray.isEmpty)
    }

    @Test
    fun favouritesThatCannotBeClearedAreNotReportedAsCleared() {
        signIn(main, "camille.martin@example.fr", "motdepasse")
        menu(main, R.id.bigNavButton)
        awaitDestination(main, R.id.favoriteProducts)
        idleUntil { screen(main).contains("Pommes Gala bio") }
        // The server cannot be reached: the list stays, and no dialog says it was emptied.
        backend.stop()
        tap(view(R.id.secondButton))
        answer(awaitDialog())
        runCatching { idleUntil(3_000) { dialog() != null } }
        assertNull(dialog()?.let { message(it) })
        assertTrue(screen(main).contains("Pommes Gala bio"))
    }

    @Test
    fun notificationsPageInAsTheListIsScrolled() {
        signIn(main, "camille.martin@example.fr", "motdepasse")
        menu(main, R.id.profileButton)
        awaitDestination(main, R.id.profile)
        tap(main, "Mes messages")
        awaitDestination(main, R.id.myMessages)
        val list = view<ListView>(R.id.list)
        idleUntil { list.adapter?.count == 10 }
        assertTrue(texts(list).contains("Bienvenue ! Votre code parrain est prêt à être partagé."))
        // The oldest ones come with the next page, once the end of the list is reached.
        list.setSelection(9)
        idleUntil { list.adapter?.count == 12 }
        list.setSelection(11)
        idleUntil { texts(list).contains("Votre commande n°1001 a bien été livrée.") }
    }

    @Test
    fun theSupportChatOpensWithTheMembersEmailAndNickname() {
        signIn(main, "camille.martin@example.fr", "motdepasse")
        menu(main, R.id.searchButton)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component?.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, started).setup().get()
        val shown = texts(chat.window.decorView).joinToString("\n")
        assertTrue(shown, shown.contains("camille.martin@example.fr") && shown.contains("Camille Martin"))
    }

    @Test
    fun sponsorshipShowsTheOfferAndSharesTheMembersLink() {
        signIn(main, "camille.martin@example.fr", "motdepasse")
        // The sponsorship page shows the offer's amounts (remote config's sponsor_gain); the account hub's banner, which holds
        // them too, shows only while sponsorship is enabled (ConfigRepository.isSponsorEnabled).
        menu(main, R.id.secondBigNavButton)
        awaitDestination(main, R.id.sponsorship)
        idleUntil { screen(main).contains("Mes filleuls (1)") }
        assertTrue(screen(main).containsAll(listOf("OFFREZ 10€,", "RECEVEZ 10€")))
        tap(view(R.id.mainButton))
        val text = shared()!!
        assertTrue(text, text.contains(MemberRepository.getMember()!!.buildReferralLink()))
    }

    @Test
    fun giftCodesShowNewAndUsedOnesAndANewOneIsCopiedAndShared() {
        signIn(main, "camille.martin@example.fr", "motdepasse")
        // Only a link leads here (a mail's, a push's): no tap does.
        Screens.open(main, "https://www.shop.example/codes-cadeaux")
        awaitDestination(main, R.id.SECRET_CODES)
        idleUntil { texts(view(R.id.sectionOne)).contains("CADEAU-7Q2X") }
        assertTrue(screen(main).contains("Offrez 10 €, recevez 10 €"))
        assertEquals(listOf("CADEAU-9KPL"), texts(view(R.id.sectionTwo)).filter { it.startsWith("CADEAU") })
        assertFalse(texts(view(R.id.sectionOne)).contains("CADEAU-9KPL"))
        val row = view<View>(R.id.sectionOne)
        tap(row.findViewById(R.id.copy_button))
        val clipboard = main.getSystemService(ClipboardManager::class.java)
        assertEquals("CADEAU-7Q2X", clipboard.primaryClip!!.getItemAt(0).text.toString())
        tap(row.findViewById(R.id.share_button))
        assertTrue(shared()!!.contains("CADEAU-7Q2X"))
    }

    /** A push as OneSignal hands it to the app's extension; returns whether the app kept it from showing. */
    private fun push(data: String): Boolean {
        var prevented = false
        val notification = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(com.onesignal.notifications.IDisplayableMutableNotification::class.java)) { _, method, _ ->
            when (method.name) { "getAdditionalData" -> org.json.JSONObject(data); "getRawPayload" -> data; else -> null }
        } as com.onesignal.notifications.IDisplayableMutableNotification
        com.renravia.labellevie.libs.push.MyNotificationServiceExtension().onNotificationReceived(object : com.onesignal.notifications.INotificationReceivedEvent {
            override val context get() = main
            override val notification get() = notification
            override fun preventDefault() { prevented = true }
            override fun preventDefault(discard: Boolean) { prevented = true }
        })
        return prevented
    }

    @Test
    fun anOrderPushRefreshesThePendingOrderAndIsNotShown() {
        signIn(main, "julie.moreau@example.fr", "panier2024")
        val pending = com.renravia.labellevie.data.repositories.PendingOrderRepository.pendingOrders
        idleUntil { pending.value?.isNotEmpty() == true }
        val before = pending.value!!.single().status
        backend.advanceClock(java.time.Duration.ofHours(1))
        assertFalse(push("""{"event":"promo"}"""))
        assertTrue(push("""{"event":"order"}"""))
        idleUntil { pending.value!!.single().status != before }
        assertEquals("shipping", pending.value!!.single().status)
    }
}
