/*
 * Holds a signed-in member's profile and derives display values, a referral link and
 * payment-provider checks from it. Top-level functions label the current session from repository
 * and app state, and map field names to localized labels. They also mark the promo codes of the
 * member's B2B or B2C address as missed or used. getNextPromoCode relies on getPromoCodes, which
 * changes the statuses of the codes the address returns on every call.
 */
package com.renravia.labellevie.domain.entities

import consent.DidomiConfig
import android.util.Base64
import app.util.FormatUtils
import com.renravia.labellevie.data.models.response.ApiAlternate
import payment.PaymentProviders
import java.nio.charset.Charset
import java.time.ZonedDateTime
import java.util.Date
import timber.log.Timber
import app.cart.CartManager
import com.renravia.labellevie.R
import promocode.PromoCodeStatus
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.data.repositories.MemberRepository

data class Member(
        val userId: Int,
        val firstname: String,
        val lastname: String,
        val phone: String,
        val birthdate: String?,
        val civility: Int?,
        val dateJoined: Date?,
        var email: String,
        val credits: Double,
        val isStaff: Boolean,
        var defaultShippingAddress: Address?,
        val defaultCreditCard: CreditCard?,
        val isWithoutShippingFee: Boolean,
        val isNoOrderMinimum: Boolean,
        val company: String,
        val nbOrders: Int,
        val nextShippingAddressCheckAt: ZonedDateTime?,
        val alternates: List<ApiAlternate>,
        val optinEmail: Boolean,
        val optinSms: Boolean,
        val optinPush: Boolean,
        val referralLink: String? = null,
        val isReplaceAllowed: Boolean,
        val cmpDidomiConfig: DidomiConfig? = null,
        val cmpConsentData: Boolean? = null,
        val nextPromoCode: String? = null,
        val usedPromoCodes: List<String>? = null,
        val oneSignalPlayerId: String? = null,
        val mainPsp: String? = null,
) {


    /**
     * Only first name, last name and phone are checked, and each must contain non-whitespace
     * characters.
     */
    val isProfilComplete: Boolean
        get() = firstname.isNotBlank() && lastname.isNotBlank() && phone.isNotBlank()


    fun buildReferralLink(): String {
        Timber.d("=====> referralLink = $referralLink")
        // A stored referral link wins, and build runs only when it is null.
        return referralLink ?: build()
    }

    // Falls back to a link built from the Base64-encoded user id
    private fun build(): String {
        val userIdB64 = userId
                .toString()
                .toByteArray(Charset.forName("UTF-8"))

        // Trailing '=' padding is trimmed; for example, user id 12 encodes to MTI= before
        // trimming.
        val userIdAsB64 = FormatUtils.rtrim('=', Base64
                .encodeToString(userIdB64, Base64.DEFAULT))

        val url = "https://www.shop.example/r/$userIdAsB64"

        Timber.d("url = $url")
        return url
    }


    fun checkIsStaff() = isStaff

    fun fullName(): String {
        return "${firstname.trim()} ${lastname.trim()}"
    }

    fun getDateJoinedFormated(): String {
        // A null join date yields an empty string instead of a formatted date.
        if (dateJoined == null) return ""
        return FormatUtils.formatDate(dateJoined)
    }

    fun isCheckoutPaymentProvider(): Boolean {
        return mainPsp == PaymentProviders.PaymentProviderConstants.checkout()
    }

    fun isStripePaymentProvider(): Boolean {
        return mainPsp == PaymentProviders.PaymentProviderConstants.stripe()
    }

    fun name() = "${firstname.trim()} ${lastname.trim()}"
}

/**
 * The checks run in order and the first match wins, so any item count of one or more outranks a
 * non-empty cart or a page index above zero.
 */
fun getCurrentUserProfile(): String {
    if (MemberRepository.getMember() == null) return "visitor"

    if (AppState.itemCount >= 2) return "buyer"
    if (AppState.itemCount == 1) return "buyer"
    if (CartManager.isCartNotEmpty() || AppState.pageIndex > 0) return "shopper"

    if (AppState.hasSeenIntro) return "looker"

    return "visitor"
}

/**
 * Only "email" and "password" become string resources, and the result is null when App.instance is
 * null; any other name, including null, is returned as given.
 */
fun getMemberPropertyName(property: String?): String? {
    return when (property) {
        "email" -> App.instance?.getString(R.string.email)
        "password" -> App.instance?.getString(R.string.password)
        else -> property
    }
}

/**
 * Searches the list after getPromoCodes has set its statuses.
 */
fun Member.getNextPromoCode(): PromoCode? {
    if (nextPromoCode == null) return null
    return getPromoCodes()?.first { code -> code.code == nextPromoCode }
}

fun Member.getPromoCodes(): List<PromoCode>? {
    WorkAddressRepository.getB2bOrB2cAddress()?.let { address ->
        val promoCodes = address.getPromoCodes() ?: return null
        // User already reach the next promo code of that list so
        // we will show it as missed
        for (code in promoCodes) {
            if (nextPromoCode == code.code) break
            code.status = PromoCodeStatus.MISSED
        }

        // This pass runs after the missed pass, so a used code ends as USED even when it came
        // before nextPromoCode.
        for (code in promoCodes) {
            if (usedPromoCodes?.contains(code.code) == true) {
                code.status = PromoCodeStatus.USED
            }
        }

        // The whole list is hidden unless its first code is still AVAILABLE.
        if (promoCodes.first().status != PromoCodeStatus.AVAILABLE) return null

        return promoCodes
    }

    // This is reached when no B2B or B2C address is found.
    return null
}
