/*
 * Wraps an address id in UpdateDefaultShippingAddressId, sends it through ApiProvider.apiService
 * and returns the untyped response.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.data.models.request.UpdateDefaultShippingAddressId

internal suspend fun updateDefaultShippingAddressCall(addressId: String): Any? {
    val body: UpdateDefaultShippingAddressId = UpdateDefaultShippingAddressId(addressId)
    return ApiProvider.apiService.updateDefaultShippingAddress(body)
}
