package com.renravia.labellevie.data.repositories

import backend.StandInServer
import com.renravia.labellevie.App
import com.renravia.labellevie.R
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.net.ServerSocket
import java.nio.file.Path

/** The repositories as the app calls them, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesStandInTest {
    companion object {
        private lateinit var backend: StandInServer
        private var port = 0

        @JvmStatic @BeforeClass fun startBackend() {
            port = ServerSocket(0).use { it.localPort }
            backend = StandInServer.start(port, Path.of("stubs/backend/seed.json"))
            System.setProperty("api.base.url", "http://127.0.0.1:$port/")
            System.setProperty("api.search.url", "http://127.0.0.1:$port/search/")
        }

        @JvmStatic @AfterClass fun stopBackend() = backend.stop()
    }

    private fun signIn(email: String = "camille.martin@example.fr", password: String = "motdepasse") =
        runBlocking { AuthRepository().login(email, password).last() }

    @Test
    fun signInThenFetchTheMember() {
        val login = signIn()
        assertNull(login.error)
        assertEquals(login.data, AuthRepository.getToken())
        val member = runBlocking { MemberRepository().fetchMember(forceRefresh = true).last() }.data!!
        assertEquals("camille.martin@example.fr", member.email)
        assertEquals("Camille", member.firstname)
        assertEquals(member, MemberRepository.getMember())
    }

    @Test
    fun twoProductsMakeTheCartsTotals() {
        signIn()
        val repository = CartRepository()
        runBlocking { repository.emptyCart().last() }
        runBlocking { repository.addCartItem("101", 2, "category").last() }
        val cart = runBlocking { repository.addCartItem("202", 1, "category").last() }.data!!
        // 2 x 3,20 + 2,95; Camille's 5 € credit is used and the 4,90 € fee of Paris 11e is due below 50 €.
        assertEquals(BigDecimal("9.35"), cart.price)
        assertEquals(BigDecimal("5.00"), cart.creditsUsed)
        assertEquals(4.9, cart.shippingFees!!, 0.0)
        assertEquals(BigDecimal("9.25"), cart.priceToPay)
        assertEquals(3, cart.productsCount)
        assertEquals(listOf("101" to 2, "202" to 1), cart.cartItems.map { it.id to it.quantity })
        assertEquals(cart, CartRepository.cart)
    }

    @Test
    fun aRefusedPromoCodeKeepsTheServersMessageAndIsNotApplied() {
        signIn()
        CartRepository.promoCode = null
        val check = runBlocking { CartRepository().verifyPromoCode("ETE2023").last() }
        assertEquals(400, check.error?.code)
        assertEquals("Ce code promo n'est pas valide.", check.error?.message)
        assertNull(check.data)
        assertNotEquals("ETE2023", CartRepository.promoCode)
    }

    @Test
    fun aValidPromoCodeIsAnsweredOnceAfterTheCartsRefetch() {
        signIn("leo.bernard@example.fr", "secret123")
        val repository = CartRepository()
        runBlocking { repository.emptyCart().last() }
        runBlocking { repository.addCartItem("101", 1, "category").last() }
        val emissions = runBlocking { repository.verifyPromoCode("PRINTEMPS15").toList() }
        CartRepository.promoCode = null
        assertEquals(1, emissions.count { it.isComplete })
        assertEquals("PRINTEMPS15", emissions.last().data?.code)
    }

    @Test
    fun aNewAddressBecomesTheMembersDefaultAndItsEditReachesTheSelection() {
        signIn("leo.bernard@example.fr", "secret123")
        runBlocking { MemberRepository().fetchMember(forceRefresh = true).last() }
        val repository = AddressRepository()
        val entered = com.renravia.labellevie.domain.entities.Address().copy(name = "Bureau", streetNumber = "3", street = "rue de Charonne",
            postalCode = "75011", city = "Paris", firstname = "Léo", lastname = "Bernard", phone = "0698765432")
        val added = runBlocking { repository.addAddress(entered).last() }.data!!
        assertTrue(added.id > 0)
        assertEquals(added.id, MemberRepository.member?.defaultShippingAddress?.id)
        runBlocking { repository.updateAddress(added.copy(name = "Travail")).last() }
        assertEquals("Travail", AddressRepository.selectedAddressFlow.value?.name)
    }

    @Test
    fun oneCollectionPageHoldsTheCategorysProducts() {
        val repository = CollectionItemsRepository()
        val page = runBlocking { repository.fetchCollectionItemsByCategory("1", null).last() }.data!!
        // Fruits et légumes: its two sub-categories' products in stock (the courgettes are not), all on this page.
        assertEquals(3, page.count)
        assertEquals(listOf("101", "102", "103"), page.results.map { it.product?.id })
        assertEquals(0, page.offset)
        assertFalse(repository.hasNextPage())
    }

    @Test
    fun aRefusedSignInCarriesTheBodysMessage() {
        AuthRepository.clearSessionToken()
        val login = signIn(password = "faux")
        assertEquals(400, login.error?.code)
        assertEquals("E-mail ou mot de passe incorrect.", login.error?.errorMessage)
        assertFalse(AuthRepository.hasToken())
    }

    @Test
    fun aNetworkFailureBecomesTheNetworkMessage() {
        backend.stop()
        try {
            val login = signIn()
            assertTrue(login.error!!.isNetworkError)
            assertEquals(App.context!!.getString(R.string.error_network), login.error?.errorMessage)
        } finally {
            backend = StandInServer.start(port, Path.of("stubs/backend/seed.json"))
        }
    }
}
