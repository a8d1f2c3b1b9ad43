package com.renravia.labellevie.ui.pages.account

import android.view.View
import android.widget.TextView
import backend.StandInServer
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.MemberRepository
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
import org.robolectric.shadows.ShadowToast
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import app.account.AccountViewModel
import app.cart.CartManager
import start.AppStart.Companion.idleUntil
import testsupport.AppHarness
import testsupport.Screens
import testsupport.Screens.fresh
import testsupport.Screens.reportUncaught
import testsupport.Screens.answer
import testsupport.Screens.later
import testsupport.Screens.api
import testsupport.Screens.awaitDestination
import testsupport.Screens.awaitDialog
import testsupport.Screens.destination
import testsupport.Screens.menu
import testsupport.Screens.message
import testsupport.Screens.screen
import testsupport.Screens.signIn
import testsupport.Screens.tap
import testsupport.Screens.token
import testsupport.Screens.type

/** Sign up and in, password reset, the account hub and logout, the account settings. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    companion object {
        private lateinit var backend: StandInServer
        @JvmStatic @BeforeClass fun start() { reportUncaught(); backend = AppHarness.startBackend() }
        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    private lateinit var main: MainActivity

    /** Each test is a new run of the app: no session is left over from the one before. */
    @Before fun launch() {
        backend = fresh(backend)
        main = Screens.launchSignedOut()
    }

    private fun <T : View> view(id: Int): T = main.findViewById(id)

    /** Signs in, then opens the account hub's "Mon profil". */
    private fun openMyProfile(email: String, password: String) {
        signIn(main, email, password)
        menu(main, R.id.profileButton)
        awaitDestination(main, R.id.profile)
        tap(main, "Mon profil")
        awaitDestination(main, R.id.myProfile)
    }

    @Test
    fun signUpWithTheReferrerOfTheLoginArgumentsSignsTheNewMemberIn() {
        val camille = token(backend.port(), "camille.martin@example.fr", "motdepasse")
        fun godsons() = api(backend.port(), "GET", "members/me/godsons", camille)["list"].asJsonArray.size()
        val before = godsons()
        // Camille's referral link, as her sponsorship page shares it, opens the login screen in sign-up mode with her code.
        Screens.open(main, api(backend.port(), "GET", "members/me", camille)["referral_link"].asString)
        awaitDestination(main, R.id.login)
        assertTrue(screen(main).any { it.startsWith("Vous avez été parrainé") })
        type(main, "Adresse email", "nina.petit@example.fr")
        type(main, "Mot de passe", "bonjour1")
        tap((view<View>(R.id.neutralSwitch) as android.view.ViewGroup).getChildAt(0))
        tap(view(R.id.primaryButton))

        idleUntil { MemberRepository.getMember()?.email == "nina.petit@example.fr" }
        awaitDestination(main, R.id.categoriesHomeFragment)
        // The stand-in holds her as Camille's godson, with the opt-ins she chose.
        assertEquals(before + 1, godsons())
        assertTrue(MemberRepository.getMember()!!.optinEmail)
    }

    @Test
    fun signInChecksTheFormThenShowsTheBackendsErrorAndStaysInSignInMode() {
        menu(main, R.id.firstActionButton)
        awaitDestination(main, R.id.login)
        // Empty email and a short password: both fields report, nothing is sent.
        type(main, "Mot de passe", "abc")
        tap(view(R.id.primaryButton))
        assertEquals(main.getString(R.string.error_field_required), view<TextView>(R.id.valueLabel).text.toString())
        assertEquals(main.getString(R.string.error_invalid_password), view<TextView>(R.id.firstTitle).text.toString())
        type(main, "Adresse email", "camille.martin")
        type(main, "Mot de passe", "motdepasse")
        tap(view(R.id.primaryButton))
        assertEquals(main.getString(R.string.error_invalid_email), view<TextView>(R.id.valueLabel).text.toString())

        // A wrong password: the backend's message shows and the form is back, still for signing in.
        type(main, "Adresse email", "camille.martin@example.fr")
        type(main, "Mot de passe", "mauvais1")
        tap(view(R.id.primaryButton))
        val dialog = awaitDialog()
        assertEquals("E-mail ou mot de passe incorrect.", message(dialog))
        answer(dialog)
        assertEquals(main.getString(R.string.action_sign_in), view<TextView>(R.id.primaryButton).text.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.contentScroll).visibility)
        assertFalse(AuthRepository.isAuthenticated)

        // To "forgot password" and back: the answered error does not show again.
        tap(view(R.id.bottomText))
        awaitDestination(main, R.id.forgotPassword)
        main.onBackPressedDispatcher.onBackPressed()
        awaitDestination(main, R.id.login)
        assertEquals(null, Screens.dialog()?.let { message(it) })
    }

    @Test
    fun aSignInErrorStillShowsAfterTheDeviceTurnedWithTheLastOneOpen() {
        val controller = Screens.launchSignedOutController()
        fun wrongPassword() {
            awaitDestination(controller.get(), R.id.login)
            type(controller.get(), "Adresse email", "camille.martin@example.fr")
            type(controller.get(), "Mot de passe", "mauvais1")
            tap(controller.get().findViewById<View>(R.id.primaryButton))
        }
        menu(controller.get(), R.id.firstActionButton)
        wrongPassword()
        val first = awaitDialog()
        // The activity is made again on the sign-in page: the open dialog goes with it, its buttons never tapped.
        controller.configurationChange(android.content.res.Configuration(controller.get().resources.configuration).apply { orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE }).visible()
        wrongPassword()
        idleUntil { Screens.dialog().let { it != null && it !== first } }
        assertEquals("E-mail ou mot de passe incorrect.", message(Screens.dialog()!!))
        answer(Screens.dialog()!!)
    }

    @Test
    fun signUpWithATakenEmailShowsTheBackendsErrorAndStaysInSignUpMode() {
        menu(main, R.id.bottomButton)
        awaitDestination(main, R.id.login)
        type(main, "Adresse email", "leo.bernard@example.fr")
        type(main, "Mot de passe", "bonjour1")
        // The opt-in answer is required before anything is sent.
        tap(view(R.id.primaryButton))
        assertEquals(View.VISIBLE, view<View>(R.id.errorText).visibility)
        tap((view<View>(R.id.neutralSwitch) as android.view.ViewGroup).getChildAt(0))
        tap(view(R.id.primaryButton))
        val dialog = awaitDialog()
        assertEquals("Un compte existe déjà avec cette adresse e-mail.", message(dialog))
        answer(dialog)
        assertEquals(main.getString(R.string.action_sign_up), view<TextView>(R.id.primaryButton).text.toString())
    }

    @Test
    fun passwordResetIsRequestedThenConfirmedWithTheMailedTokenAndUid() {
        menu(main, R.id.firstActionButton)
        awaitDestination(main, R.id.login)
        tap(view(R.id.bottomText))
        awaitDestination(main, R.id.forgotPassword)
        type(main, "Adresse email", "leo.bernard@example.fr")
        tap(view(R.id.submitButton))
        val sent = awaitDialog()
        assertEquals(main.getString(R.string.passwordResetSent), message(sent))
        answer(sent)

        // The mailed link carries the uid and token the reset screen is opened with.
        Screens.open(main, backend.mails("leo.bernard@example.fr").single())
        awaitDestination(main, R.id.accountResetPassword)
        type(main, "Nouveau mot de passe", "nouveau9")
        type(main, "Confirmation du mot de passe", "nouveau9")
        tap(view(R.id.form_confirm_button))
        val done = awaitDialog()
        assertEquals("Votre changement de mot de passe a bien été effectué", message(done))
        answer(done)
        awaitDestination(main, R.id.categoriesHomeFragment)
        signIn(main, "leo.bernard@example.fr", "nouveau9")
    }

    @Test
    fun theHubShowsTheMemberAndItsLinksAndLogoutReturnsToTheGuestState() {
        // Camille left two items in her cart on another device.
        api(backend.port(), "POST", "cart/items", token(backend.port(), "camille.martin@example.fr", "motdepasse"), """{"product":"101","quantity":2}""")
        signIn(main, "camille.martin@example.fr", "motdepasse")
        idleUntil { CartManager.getProductsCount() == 2 }
        menu(main, R.id.profileButton)
        awaitDestination(main, R.id.profile)
        assertTrue(screen(main).containsAll(listOf("Camille Martin", "Mon profil", "Mes commandes", "Mes messages", "Mes moyens de paiement", "Se déconnecter")))
        assertFalse(screen(main).contains(main.getString(R.string.action_sign_in)))
        // Back closes the side menu, and leaves the screen under it.
        Screens.bottom(main, R.id.bottomMenu)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(view<View>(R.id.homeFourthFrame).isShown)
        assertEquals(R.id.profile, main.navController.currentDestination?.id)
        tap(main, "Mes commandes")
        awaitDestination(main, R.id.myOrders)
        // The toolbar's up arrow goes back.
        val toolbar = view<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        tap((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it.contentDescription == toolbar.navigationContentDescription })
        awaitDestination(main, R.id.profile)

        tap(main, "Se déconnecter")
        val confirm = awaitDialog()
        assertTrue(message(confirm).contains("camille.martin@example.fr"))
        answer(confirm)
        idleUntil { !AuthRepository.isAuthenticated && screen(main).contains(main.getString(R.string.action_sign_in)) }
        assertFalse(screen(main).contains("Se déconnecter"))
        assertEquals(0, CartManager.getProductsCount())
        assertEquals(null, MemberRepository.getMember())
    }

    @Test
    fun profileNameAndPhonePasswordAndOptInsAreChangedAndReadBack() {
        openMyProfile("camille.martin@example.fr", "motdepasse")
        assertEquals("0612345678", view<TextView>(R.id.extraInput).text.toString())
        // A phone number too short is refused on the screen.
        type(main, "Téléphone", "06123")
        tap(view(R.id.profileSaveButton))
        assertEquals(View.VISIBLE, view<View>(R.id.extraLabel).visibility)
        type(main, "Nom", "Martin-Durand")
        type(main, "Téléphone", "0611223344")
        later()
        tap(view(R.id.profileSaveButton))
        val saved = awaitDialog()
        assertEquals("Vos informations de profil ont bien été mis à jour", message(saved))
        answer(saved)
        val me = api(backend.port(), "GET", "members/me", AuthRepository.getToken())
        assertEquals("Martin-Durand", me["last_name"].asString)
        assertEquals("0611223344", me["phone_number"].asString)

        // The password: a confirmation that differs is refused, then the change is made.
        tap(view(R.id.secondProfileLinkButton))
        awaitDestination(main, R.id.accountPassword)
        type(main, "Mot de passe actuel", "motdepasse")
        type(main, "Nouveau mot de passe", "nouveau77")
        type(main, "Confirmation du nouveau mot de passe", "nouveau78")
        tap(view(R.id.submitButton))
        val mismatch = awaitDialog()
        assertEquals(main.getString(R.string.passwords_mismatch), message(mismatch))
        answer(mismatch)
        type(main, "Confirmation du nouveau mot de passe", "nouveau77")
        later()
        tap(view(R.id.submitButton))
        answer(awaitDialog())
        awaitDestination(main, R.id.myProfile)
        token(backend.port(), "camille.martin@example.fr", "nouveau77")

        // The opt-ins: the screen shows the member's, SMS is switched on and saved.
        tap(view(R.id.thirdProfileLinkButton))
        awaitDestination(main, R.id.accountPrefs)
        assertTrue(view<CompoundButton>(R.id.firstSwitch).isChecked)
        assertFalse(view<CompoundButton>(R.id.thirdSwitch).isChecked)
        tap(view(R.id.thirdSwitch))
        tap(view(R.id.notificationSaveButton))
        answer(awaitDialog())
        assertEquals(1, api(backend.port(), "GET", "members/me", AuthRepository.getToken())["optin_sms"].asInt)

        // Back on the hub, the new name shows.
        menu(main, R.id.profileButton)
        awaitDestination(main, R.id.profile)
        assertTrue(screen(main).contains("Camille Martin-Durand"))
    }

    @Test
    fun optInsThatCannotBeSavedAreReportedAsAnError() {
        openMyProfile("camille.martin@example.fr", "motdepasse")
        tap(view(R.id.thirdProfileLinkButton))
        awaitDestination(main, R.id.accountPrefs)
        // The server cannot be reached: the save fails, and the screen says so.
        backend.stop()
        tap(view(R.id.notificationSaveButton))
        val dialog = awaitDialog()
        assertEquals(main.getString(R.string.error_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        answer(dialog)
    }

    @Test
    fun theSubstitutionsSwitchSendsTheChoiceAndFollowsTheMember() {
        signIn(main, "camille.martin@example.fr", "motdepasse")
        // No screen of the app hosts the switch (see the report): it is given one as a screen would.
        val toggle = android.widget.Switch(main)
        ui.widgets.ReplaceAllowedSwitchController(toggle, ViewModelProvider(main)[AccountViewModel::class.java], main)
        assertTrue(toggle.isChecked)
        toggle.performClick()
        idleUntil { !api(backend.port(), "GET", "members/me", AuthRepository.getToken())["is_replace_allowed"].asBoolean }
        assertFalse(toggle.isChecked)
    }

    @Test
    fun accountDeletionAsksItsConfirmationThenSignsOut() {
        openMyProfile("leo.bernard@example.fr", "secret123")
        tap(view(R.id.backButton))
        awaitDestination(main, R.id.accountDelete)
        type(main, main.getString(R.string.deleteConfirmationLabel), "oui")
        tap(view(R.id.submitButton))
        val mismatch = awaitDialog()
        assertEquals(main.getString(R.string.deleteConfirmationMismatch), message(mismatch))
        answer(mismatch)
        type(main, main.getString(R.string.deleteConfirmationLabel), "Supprimer")
        tap(view(R.id.submitButton))
        answer(awaitDialog())
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.accountDeleted), ShadowToast.getTextOfLatestToast())
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertFalse(MemberRepository.isLoggedIn())
    }
}
