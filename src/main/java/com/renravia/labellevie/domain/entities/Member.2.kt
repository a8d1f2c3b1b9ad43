package com.renravia.labellevie.domain.entities

import app.cart.CartManager
import app.resources.StringRes
import promo.PromoCodeStatus
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.MemberRepository

/**
 * Checks run in priority order: no member is always visitor, and any item count makes a buyer
 * before cart, page or intro checks apply.
 */
fun getCurrentUserProfile(): String {
    if (MemberRepository.member == null) return "visitor"

    if (AppState.itemCount >= 2) return "buyer"
    if (AppState.itemCount == 1) return "buyer"
    if (CartManager.isCartNotEmpty() || AppState.pageIndex > 0) return "shopper"

    if (AppState.hasSeenIntro()) return "looker"

    return "visitor"
}

fun getMemberPropertyName(property: String?): String? {
    return when (property) {
        "email" -> App.instance?.getString(StringRes.email)
        "password" -> App.instance?.getString(StringRes.password)
        else -> property
    }
}

fun Member.getNextPromoCode(): PromoCode? {
    if (nextPromoCode == null) return null
    // first throws NoSuchElementException when no listed code matches nextPromoCode.
    return getPromoCodes()?.first { code -> code.code == nextPromoCode }
}

fun Member.getPromoCodes(): List<PromoCode>? {
    AddressRepository.allAddressesState?.let { address ->
        val promoCodes = address.getPromoCodes() ?: return null
        // User already reach the next promo code of that list so
        // we will show it as missed
        for (code in promoCodes) {
            // Codes before nextPromoCode become MISSED. With codes A, B, C and next B, only A is
            // missed. If nextPromoCode is null or absent, every code is missed.
            if (nextPromoCode == code.code) break
            code.status = PromoCodeStatus.MISSED
        }

        // Runs after the MISSED pass so USED overrides it.
        for (code in promoCodes) {
            if (usedPromoCodes?.contains(code.code) == true) {
                code.status = PromoCodeStatus.USED
            }
        }

        // first() throws on an empty list. The list is returned only while its first code is still
        // AVAILABLE.
        if (promoCodes.first().status != PromoCodeStatus.AVAILABLE) return null

        return promoCodes
    }

    return null
}
