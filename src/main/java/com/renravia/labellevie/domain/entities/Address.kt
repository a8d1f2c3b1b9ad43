/*
 * Models a delivery address that may also stand for a canteen, cafet, kiosk or B2C point, with
 * helpers that classify it and compare two addresses. The B2B types need canteenId set plus a
 * matching ecommerceDisplayType; B2C depends on the type alone. Identity is the id alone, and Gson
 * carries the object to and from JSON under the snake_case names. Top-level functions label
 * address fields for error messages and pick promo codes from the loaded bootstrap config.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.R
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.apis.renravia.entities.ApiMarketingOperation
import com.renravia.labellevie.data.entities.CanteenClosedInfo
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.google.gson.Gson
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Maps an API field key to its localized label; null or unknown keys give an empty string. Uses
 * App.getInstance() with !!, so the application instance must exist.
 */
fun getAddressPropertyName(property: String?): String {
    if (property == null)
        return ""

    return when (property) {
        "name" -> App.getInstance()!!.getString(R.string.address_name)
        "firstname" -> App.getInstance()!!.getString(R.string.address_firstname)
        "lastname" -> App.getInstance()!!.getString(R.string.address_lastname)
        "company" -> App.getInstance()!!.getString(R.string.address_company)
        "postal_code" -> App.getInstance()!!.getString(R.string.address_postal_code)
        "street_number" -> App.getInstance()!!.getString(R.string.address_street_number)
        "city" -> App.getInstance()!!.getString(R.string.address_city)
        "street" -> App.getInstance()!!.getString(R.string.address_street)
        "phone" -> App.getInstance()!!.getString(R.string.address_phone)
        "default_billing" -> App.getInstance()!!.getString(R.string.address_default_billing)
        "default_shipping" -> App.getInstance()!!.getString(R.string.address_default_shipping)
        else -> ""
    }
}

/**
 * Null unless promo codes are active for this address, the member is logged in and the bootstrap
 * config is loaded; then cafet and canteen addresses get the matching config list and any other
 * type gets null.
 */
fun Address.getPromoCodes(): List<PromoCode>? {
    // promo codes are only available for canteen or cafet user when he is logged in
    if (!isPromoCodesActive || !MemberRepository.isLoggedIn()) return null

    val bootstrapConfig = ConfigRepository.bootstrapConfig ?: return null
    return if (isCafet()) bootstrapConfig.cafetPromoCodes else if (isCanteen()) bootstrapConfig.canteenPromoCodes else null
}

data class Address(
    var id: Int,

    var city: String,

    var name: String,

    @SerializedName("street_number")
    var streetNumber: String,
    var street: String,

    @SerializedName("postal_code")
    var postalCode: String,

    var info: String,

    @SerializedName("default_shipping")
    var isShippingAddress: Boolean,

    @SerializedName("default_billing")
    var isBillingAddress: Boolean,

    var firstname: String?,
    var lastname: String?,
    var phone: String,
    var company: String,

    val alternates: List<ApiAlternate>,

    var isReadOnly: Boolean,

    var canteenName: String,
    var promoCode: String,

    val logisticsCenterId: Int? = null,

    val canteenId: String? = null,

    val canteenUuid: String? = null,

    val canteenBusinessType: String? = null,

    val ecommerceDisplayType: String? = null,

    val ecommerceDisplayTypeLabel: String? = null,
    val userId: Int? = null,
    val announcement: Announcement? = null,

    val canteenClosedInfo: CanteenClosedInfo? = null,
    val isHotChoiceEnabled: Boolean = false,
    val isPromoCodesActive: Boolean = false,

    /**
     * Compared instead of the canteen ids for B2C addresses.
     */
    val hash: String? = null,

    val profileAddressId: String? = null,

    val isTrPaperEnabled: Boolean? = null,

    var operation: ApiMarketingOperation? = null,
) : Serializable {

    /**
     * Fills empty strings, false, null and id -1; Gson uses a no-argument constructor when one
     * exists, so keys missing from the JSON keep these values.
     */
    constructor() : this(
        -1,
        "",
        "",
        "",
        "",
        "",
        "",
        false,
        false,
        null,
        null,
        "",
        "",
        listOf(),
        false,
        "",
        "",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        false,
        null,
        null,
        null,
        null,
    )

    override fun toString(): String {
        return "$streetNumber $street, $postalCode $city"
    }

    /**
     * Format 1 equals AddressConstants.FORMAT_INCLUDE_NAME; with a non-blank name it adds a name
     * line, e.g. Home, then 12 Rue X, 75001 Paris. Any other format or a blank name gives the
     * one-line form.
     */
    fun toString(format: Int): String {
        return if (format == 1 && name.isNotBlank()) {
            "$name\n$streetNumber $street, $postalCode $city"
        } else {
            toString()
        }
    }

    /**
     * Only id counts, so two copies with the same id but different fields are equal, and every
     * no-argument instance (id -1) equals every other.
     */
    override fun equals(other: Any?): Boolean {
        return other is Address && other.id == this.id
    }

    override fun hashCode(): Int = id.hashCode()

    /**
     * Key of the first alternate whose filter is true; a null filter counts as false, and null
     * comes back when none match.
     */
    val mainAlternate: String?
        get() {
            return alternates.find { it.filter == true }?.key
        }

    /**
     * The argument's type picks the rule: if it is B2C only the hashes are compared; otherwise
     * canteen id, uuid and display type must all match, null equal to null, so two addresses with
     * none of these set count as the same.
     */
    fun isSameCanteen(address: Address): Boolean {
        return if (address.isB2CAddress()) {
            address.hash == hash
        } else {
            address.canteenId == canteenId && address.canteenUuid == canteenUuid && address.ecommerceDisplayType == ecommerceDisplayType
        }
    }

    fun isSameEcommerceDisplayType(address: Address): Boolean =
        address.ecommerceDisplayType == ecommerceDisplayType

    /**
     * Regular means neither a B2B type with a canteen id nor a "b2c" display type.
     */
    fun isRegularAddress(): Boolean = !isB2BAddress() && !isB2CAddress()
    fun isB2BAddress(): Boolean {
        return isCanteen() || isCafet() || isKiosk()
    }

    fun isB2CAddress(): Boolean {
        return ecommerceDisplayType == "b2c"
    }

    fun isSameMainAlternate(address: Address): Boolean {
        return mainAlternate == address.mainAlternate
    }

    fun isCanteen(): Boolean {
        return canteenId != null && ecommerceDisplayType == "cantine"
    }

    fun isCafet(): Boolean {
        return canteenId != null && ecommerceDisplayType == "cafet"
    }

    fun isKiosk(): Boolean {
        return canteenId != null && ecommerceDisplayType == "kiosk"
    }

    fun isMissingDeliveryInfo(): Boolean {
        return firstname.isNullOrEmpty() || lastname.isNullOrEmpty() || phone.isEmpty()
    }

    fun isAlreadyInUserAddresses(): Boolean {
        return profileAddressId != null
    }

    /**
     * Lists more fields than toString, for logging, but leaves out alternates, operation,
     * isPromoCodesActive and the display-type label.
     */
    fun toDebugString(): String {
        return "Address(id=$id, city='$city', name='$name', streetNumber='$streetNumber', street='$street', " +
                "postalCode='$postalCode', info='$info', isShippingAddress=$isShippingAddress, " +
                "isBillingAddress=$isBillingAddress, firstname='$firstname', lastname='$lastname', " +
                "phone='$phone', company='$company', isReadOnly='$isReadOnly', canteenName='$canteenName', " +
                "promoCode='$promoCode',logisticsCenterId=$logisticsCenterId, canteenId=$canteenId, " +
                "canteenUuid=$canteenUuid, canteenBusinessType=$canteenBusinessType, " +
                "ecommerceDisplayType=$ecommerceDisplayType, hash=$hash, profileAddressId=$profileAddressId" +
                "userId=$userId" +
                " +announcement=$announcement canteenClosedInfo=$canteenClosedInfo, " +
                "isHotChoiceEnabled=$isHotChoiceEnabled" +
                " isTrPaperEnabled=$isTrPaperEnabled)"
    }

    /**
     * French wording for the change-address dialog; canteen is tested before cafet, and every
     * other address, B2C included, reads "d'adresse".
     */
    val typeLabelForChangeAddressConfirmDialog: String
        get() {
            return when {
                isCanteen() -> {
                    "de cantine"
                }
                isCafet() -> {
                    "de cafet"
                }
                else -> {
                    "d'adresse"
                }
            }
        }

    /**
     * A null setting counts as not allowed.
     */
    fun isTrPaperAllowed() = isTrPaperEnabled ?: false

    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        /**
         * Reverse of toJson; JSON keys follow the SerializedName annotations.
         */
        fun fromJson(json: String): Address {
            return Gson().fromJson(json, Address::class.java)
        }
    }
}
