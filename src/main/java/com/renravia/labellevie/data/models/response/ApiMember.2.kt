package com.renravia.labellevie.data.models.response

import O6.a_2
import com.renravia.labellevie.domain.entities.CreditCard
import vb.c_2
import java.time.ZonedDateTime
import java.util.Date

/**
 * Every parameter has a default, so the class can be built with no arguments. When built through
 * the constructor, the three opt-in counters default to 0 and isReplaceAllowed to false, never
 * null. Only the name, phone, birthdate and civility fields are var and can change after
 * construction. Equality and copy() cover every field.
 */
data class ApiMember(
        @c_2("user_id") val userId: Int? = null,
        @c_2("first_name") var firstname: String? = null,
        @c_2("last_name") var lastname: String? = null,
        @c_2("phone_number") var phone: String? = null,
        var birthdate: String? = null,
        var civility: Int? = null,
        @c_2("date_joined") val dateJoined: Date? = null,
        val email: String? = null,
        val credits: Double? = null,
        @c_2("is_staff") val isStaff: Boolean? = null,
        @c_2("default_shipping_address") val defaultShippingAddress: ApiAddress? = null,
        @c_2("default_card") val defaultCreditCard: CreditCard? = null,
        @c_2("without_shipping_fee") val isWithoutShippingFee: Boolean? = null,
        @c_2("no_order_minimum") val isNoOrderMinimum: Boolean? = null,
        val company: String? = null,
        @c_2("count_orders") val nbOrders: Int? = null,
        @c_2("next_shipping_address_check_at") val nextShippingAddressCheckAt: ZonedDateTime? = null,
        val alternates: List<ApiAlternate>? = null,
        @c_2("optin_email") val optinEmail: Int = 0,
        @c_2("optin_sms") val optinSms: Int = 0,
        @c_2("optin_push") val optinPush: Int = 0,
        @c_2("referral_link") val referralLink: String? = null,
        @c_2("is_replace_allowed") val isReplaceAllowed: Boolean = false,
        @c_2("hash_id") val hashId: String? = null,
        @c_2("didomi") val cmpDidomiConfig: a_2? = null,
        @c_2("consent_data") val cmpConsentData: Boolean? = null,
        @c_2("next_promo_code") val nextPromoCode: String? = null,
        @c_2("used_promo_codes") val usedPromoCodes: List<String>? = null,
        @c_2("onesignal_player_id") val oneSignalPlayerId: String? = null,
        @c_2("main_psp") val mainPsp: String? = null
)
