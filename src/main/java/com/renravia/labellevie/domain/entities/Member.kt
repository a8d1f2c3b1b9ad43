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
     * Whitespace-only names or phone count as missing; email and birthdate are not checked.
     */
    val isProfilComplete: Boolean
        get() = firstname.isNotBlank() && lastname.isNotBlank() && phone.isNotBlank()


    fun buildReferralLink(): String {
        Timber.d("=====> referralLink = $referralLink")
        // A server-supplied link always wins; one is built only when it is null, so an empty
        // string is returned as is.
        return referralLink ?: build()
    }

    // Falls back to a link built from the Base64-encoded user id
    private fun build(): String {
        // Encodes the decimal digits as text, not the int's raw bytes: 42 becomes "42", whose
        // Base64 is "NDI=" before the padding is stripped.
        val userIdB64 = userId
                .toString()
                .toByteArray(Charset.forName("UTF-8"))

        val userIdAsB64 = FormatUtils.stripChar('=', Base64
                .encodeToString(userIdB64, Base64.DEFAULT))

        val url = "https://www.shop.example/r/$userIdAsB64"

        Timber.d("url = $url")
        return url
    }


    fun checkIsStaff() = isStaff

    fun fullName(): String {
        // Only each part is trimmed, so a blank first name leaves a leading space: " Doe".
        return "${firstname.trim()} ${lastname.trim()}"
    }

    fun getDateJoinedFormated(): String {
        // A missing join date yields an empty string instead of failing.
        if (dateJoined == null) return ""
        return FormatUtils.simpledate2(dateJoined)
    }

    fun isCheckoutPaymentProvider(): Boolean {
        return mainPsp == PaymentProviders.PaymentProviderConstants.checkout()
    }

    fun isStripePaymentProvider(): Boolean {
        return mainPsp == PaymentProviders.PaymentProviderConstants.stripe()
    }

    fun name() = "${firstname.trim()} ${lastname.trim()}"
}
