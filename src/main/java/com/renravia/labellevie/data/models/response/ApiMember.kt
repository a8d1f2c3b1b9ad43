/*
 * Converts member data both ways between the JSON-facing ApiMember and the domain Member. Reading
 * gives many nullable fields fallbacks (empty string, zero, false, -1, Stripe) and turns the
 * integer opt-in flags into booleans. Writing goes the other way but leaves several server-owned
 * fields null. Address fields rely on a separate map overload for ApiAddress.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Member
import payment.PaymentProviders
import consent.DidomiConfig
import com.renravia.labellevie.domain.entities.CreditCard
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime
import java.util.Date

/**
 * Uses only the page's results list, sending each item through map(ApiMember), so an empty page
 * yields an empty list.
 */
fun map(apiMembers: PaginatedResult<ApiMember>): List<Member> = apiMembers.results.map(::map)

/**
 * A missing user id becomes -1 and missing strings become empty, so callers cannot tell absent
 * values from blank ones; birthdate, civility and dateJoined pass through as nullable. An opt-in
 * flag is true for any nonzero value: 2 gives true and 0 gives false.
 */
fun map(apiMember: ApiMember): Member {
    return Member(
        userId = apiMember.userId ?: -1,
        firstname = apiMember.firstname.orEmpty(),
        lastname = apiMember.lastname.orEmpty(),
        phone = apiMember.phone.orEmpty(),
        birthdate = apiMember.birthdate,
        civility = apiMember.civility,
        dateJoined = apiMember.dateJoined,
        email = apiMember.email.orEmpty(),
        credits = apiMember.credits ?: 0.0,
        isStaff = apiMember.isStaff ?: false,
        defaultShippingAddress = apiMember.defaultShippingAddress?.let(::map),
        defaultCreditCard = apiMember.defaultCreditCard?.apply {
            // apply changes the card instance taken from apiMember and returns that same instance,
            // copying stripeToken into paymentMethodId, so the ApiMember's card is changed too.
            paymentMethodId = stripeToken
        },
        isWithoutShippingFee = apiMember.isWithoutShippingFee ?: false,
        isNoOrderMinimum = apiMember.isNoOrderMinimum ?: false,
        company = apiMember.company.orEmpty(),
        nbOrders = apiMember.nbOrders ?: 0,
        nextShippingAddressCheckAt = apiMember.nextShippingAddressCheckAt,
        alternates = apiMember.alternates.orEmpty(),
        optinEmail = apiMember.optinEmail != 0,
        optinSms = apiMember.optinSms != 0,
        optinPush = apiMember.optinPush != 0,
        referralLink = apiMember.referralLink,
        isReplaceAllowed = apiMember.isReplaceAllowed,
        cmpDidomiConfig = apiMember.cmpDidomiConfig,
        cmpConsentData = apiMember.cmpConsentData,
        nextPromoCode = apiMember.nextPromoCode,
        usedPromoCodes = apiMember.usedPromoCodes,
        oneSignalPlayerId = apiMember.oneSignalPlayerId,
        mainPsp = apiMember.mainPsp ?: PaymentProviders.STRIPE.value
    )
}

/**
 * Booleans become 1 or 0. nextShippingAddressCheckAt, alternates and referralLink are set to null,
 * and the consent, promo-code and hashId fields take their null defaults, so a read-then-write
 * round trip drops them. Empty strings and a -1 id produced by the reader are sent back unchanged.
 */
fun map(member: Member): ApiMember {
    return ApiMember(
        userId = member.userId,
        firstname = member.firstname,
        lastname = member.lastname,
        phone = member.phone,
        birthdate = member.birthdate,
        civility = member.civility,
        dateJoined = member.dateJoined,
        email = member.email,
        credits = member.credits,
        isStaff = member.isStaff,
        defaultShippingAddress = member.defaultShippingAddress?.let(::map),
        defaultCreditCard = member.defaultCreditCard,
        isWithoutShippingFee = member.isWithoutShippingFee,
        isNoOrderMinimum = member.isNoOrderMinimum,
        company = member.company,
        nbOrders = member.nbOrders,
        nextShippingAddressCheckAt = null,
        alternates = null,
        optinEmail = if (member.optinEmail) 1 else 0,
        optinSms = if (member.optinSms) 1 else 0,
        optinPush = if (member.optinPush) 1 else 0,
        referralLink = null,
        oneSignalPlayerId = member.oneSignalPlayerId,
        isReplaceAllowed = member.isReplaceAllowed,
        mainPsp = member.mainPsp
    )
}

/**
 * JSON keys come from SerializedName where present and from the property name otherwise. Every
 * parameter has a default, so the class can be built with no arguments. The only non-null fields
 * are the three opt-in flags and isReplaceAllowed, which default to 0 and false.
 */
data class ApiMember(
        @SerializedName("user_id") val userId: Int? = null,
        @SerializedName("first_name") var firstname: String? = null,
        @SerializedName("last_name") var lastname: String? = null,
        @SerializedName("phone_number") var phone: String? = null,
        var birthdate: String? = null,
        var civility: Int? = null,
        @SerializedName("date_joined") val dateJoined: Date? = null,
        val email: String? = null,
        val credits: Double? = null,
        @SerializedName("is_staff") val isStaff: Boolean? = null,
        @SerializedName("default_shipping_address") val defaultShippingAddress: ApiAddress? = null,
        @SerializedName("default_card") val defaultCreditCard: CreditCard? = null,
        @SerializedName("without_shipping_fee") val isWithoutShippingFee: Boolean? = null,
        @SerializedName("no_order_minimum") val isNoOrderMinimum: Boolean? = null,
        val company: String? = null,
        @SerializedName("count_orders") val nbOrders: Int? = null,
        @SerializedName("next_shipping_address_check_at") val nextShippingAddressCheckAt: ZonedDateTime? = null,
        val alternates: List<ApiAlternate>? = null,
        @SerializedName("optin_email") val optinEmail: Int = 0,
        @SerializedName("optin_sms") val optinSms: Int = 0,
        @SerializedName("optin_push") val optinPush: Int = 0,
        @SerializedName("referral_link") val referralLink: String? = null,
        @SerializedName("is_replace_allowed") val isReplaceAllowed: Boolean = false,
        @SerializedName("hash_id") val hashId: String? = null,
        @SerializedName("didomi") val cmpDidomiConfig: DidomiConfig? = null,
        @SerializedName("consent_data") val cmpConsentData: Boolean? = null,
        @SerializedName("next_promo_code") val nextPromoCode: String? = null,
        @SerializedName("used_promo_codes") val usedPromoCodes: List<String>? = null,
        @SerializedName("onesignal_player_id") val oneSignalPlayerId: String? = null,
        @SerializedName("main_psp") val mainPsp: String? = null
)
