/*
 * Sign-up request body that can be built two ways: the primary constructor fills email, password,
 * birthdate, referral, opt-ins and canteen, while the secondary constructor fills the name, phone,
 * consent and address fields, which only code inside this class can assign.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName
import com.renravia.labellevie.domain.entities.Address

data class RegisterBody(
    val email: String,
    val password: String,
    val birthdate: String? = null,
    val referral: String? = null,
    @SerializedName("optin_email")
    val optinEmail: Int?,
    @SerializedName("optin_sms")
    val optinSms: Int?,
    @SerializedName("optin_push")
    val optinPush: Int?,
    @SerializedName("canteen_uuid")
    val canteenUuid: String? = null,
) {
    // The request by name (AuthRepository.register(firstName, lastName, email, phone, ...)): the
    // member's name and phone, the marketing answer, the terms and the address chosen before
    // signing up. Fields left null are not sent.
    @SerializedName("first_name") var firstName: String? = null; private set
    @SerializedName("last_name") var lastName: String? = null; private set
    @SerializedName("phone_number") var phone: String? = null; private set
    var legacy: Int? = null; private set
    var subscribe: Int? = null; private set
    var tc_accepted: Int? = null; private set
    @SerializedName("initial_address") var initialAddress: Address? = null; private set

    /**
     * Kotlin's generated equals, hashCode, copy and toString cover only primary constructor
     * parameters, so copy() drops every field set here.
     */
    constructor(firstName: String, lastName: String, email: String, phone: String?, legacy: Int, subscribe: Int,
                tc_accepted: Int, initialAddress: Address?) :
            this(email = email, password = "", optinEmail = null, optinSms = null, optinPush = null) {
        this.firstName = firstName
        this.lastName = lastName
        this.phone = phone
        this.legacy = legacy
        this.subscribe = subscribe
        this.tc_accepted = tc_accepted
        this.initialAddress = initialAddress
    }
}
