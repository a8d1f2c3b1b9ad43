package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.data.models.response.ApiAlternates

// Requests the alternates by address hash for a B2C address, by client id for a B2B one, else without filter
internal suspend fun defaultAlternateFetch(): ApiAlternates {
    // With no current address, or one that is neither B2B nor B2C, both stay null and the
    // unfiltered request is made.
    var b2bClientId: String? = null
    var addressHash: String? = null
    val address = AddressRepository.getSelectedShippingAddress()
    if (address != null) {
        if (address.isB2BAddress()) {
            b2bClientId = address.canteenId
        } else if (address.isB2CAddress()) {
            addressHash = address.hash
        }
    }
    if (addressHash != null) {
        return ApiProvider.get().fetchAlternates(null, null, addressHash)
    }
    // A client id of "-1" is handled like no id and falls through to the unfiltered request.
    if (b2bClientId != null && b2bClientId != "-1") {
        return ApiProvider.get().fetchAlternates(null, b2bClientId)
    }
    return ApiProvider.get().fetchAlternates()
}
