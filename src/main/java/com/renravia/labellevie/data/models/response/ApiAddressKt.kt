/*
 * Converts addresses between the API model and the domain model in both directions. Reading fills
 * missing API values with defaults and flattens the nested canteen, announcement and closed-slot
 * data into the flat Address. Writing sends back only the core address fields, and rebuilds the
 * nested canteen object only when canteen data is present.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.entities.CanteenClosedInfo
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.Announcement

/**
 * A null id becomes -1, null text becomes empty and null flags become false, while names, ids and
 * hashes stay nullable; a missing canteenName falls back to the address name.
 */
fun map(apiAddress: ApiAddress): Address = with(apiAddress) {
    Address(
        id ?: -1,
        city.orEmpty(),
        name.orEmpty(),
        streetNumber.orEmpty(),
        street.orEmpty(),
        postalCode.orEmpty(),
        info.orEmpty(),
        isShippingAddress ?: false,
        isBillingAddress ?: false,
        firstname,
        lastname,
        phone.orEmpty(),
        company.orEmpty(),
        alternates ?: emptyList(),
        isReadOnly ?: false,
        canteenName ?: name.orEmpty(),
        promoCode.orEmpty(),
        logisticsCenterId,
        canteen?.canteenId,
        canteen?.canteenUuid,
        canteen?.canteenBusinessType,
        canteen?.ecommerceDisplayType,
        canteen?.ecommerceDisplayTypeLabel,
        userId,
        announcement?.let { Announcement(it.uuid, it.content, it.hash) },
        canteen?.closedInfo?.let {
            CanteenClosedInfo(
                it.title,
                it.message,
                it.slot?.let { slot ->
                    DeliverySlot(slot).apply {
                        addressId = apiAddress.id.toString()
                        canteenId = apiAddress.canteen?.canteenId
                    }
                }
            )
        },
        canteen?.isHotChoiceEnabled ?: false,
        canteen?.isPromoCodesActive ?: false,
        hash,
        profileAddressId,
        isTrPaperEnabled,
        operation
    )
}

/**
 * Alternates, read-only state, promo code, announcement, closed info, userId and hash are not
 * passed, so a round trip through both maps drops them.
 */
internal fun map(address: Address): ApiAddress = with(address) {
    ApiAddress(
        id,
        city,
        name,
        streetNumber,
        street,
        postalCode,
        info,
        isShippingAddress,
        isBillingAddress,
        firstname,
        lastname,
        phone,
        company,
        logisticsCenterId = logisticsCenterId,
        profileAddressId = profileAddressId,
    ).apply {
        // The label and the two flags alone never create a canteen; for example, an address whose
        // only canteen data is isHotChoiceEnabled = true is sent with no canteen.
        if (canteenId != null ||
            canteenUuid != null ||
            canteenBusinessType != null ||
            ecommerceDisplayType != null
        ) {
            canteen = ApiCanteen(
                canteenId,
                canteenUuid,
                canteenBusinessType,
                ecommerceDisplayType,
                ecommerceDisplayTypeLabel,
                isHotChoiceEnabled = isHotChoiceEnabled,
                isPromoCodesActive = isPromoCodesActive
            )
        }
    }
}
