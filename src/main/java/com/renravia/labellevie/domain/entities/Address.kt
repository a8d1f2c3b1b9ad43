package com.renravia.labellevie.domain.entities

import app.resources.StringRes
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository

/**
 * Maps an address field key to its localized label. Null or unmatched keys give "". Calls
 * App.getInstance()!!, so it throws if no instance is set.
 */
fun getAddressPropertyName(property: String?): String {
    if (property == null)
        return ""

    return when (property) {
        "name" -> App.getInstance()!!.getString(StringRes.address_name)
        "firstname" -> App.getInstance()!!.getString(StringRes.address_firstname)
        "lastname" -> App.getInstance()!!.getString(StringRes.address_lastname)
        "company" -> App.getInstance()!!.getString(StringRes.address_company)
        "postal_code" -> App.getInstance()!!.getString(StringRes.address_postal_code)
        "street_number" -> App.getInstance()!!.getString(StringRes.address_street_number)
        "city" -> App.getInstance()!!.getString(StringRes.address_city)
        "street" -> App.getInstance()!!.getString(StringRes.address_street)
        "phone" -> App.getInstance()!!.getString(StringRes.address_phone)
        "default_billing" -> App.getInstance()!!.getString(StringRes.address_default_billing)
        "default_shipping" -> App.getInstance()!!.getString(StringRes.address_default_shipping)
        else -> ""
    }
}

/**
 * Returns null unless promo codes are active, the member is logged in and the bootstrap config is
 * loaded. isCafet is checked before isCanteen.
 */
fun Address.getPromoCodes(): List<PromoCode>? {
    // promo codes are only available for canteen or cafet user when he is logged in
    if (!isPromoCodesActive || !MemberRepository.isLoggedIn) return null

    val bootstrapConfig = ConfigRepository.bootstrapConfig ?: return null
    return if (isCafet) bootstrapConfig.cafetPromoCodes else if (isCanteen) bootstrapConfig.canteenPromoCodes else null
}
