package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName
import com.renravia.labellevie.domain.entities.Address

/**
 * canteenUuid is optional and defaults to null; email and password are required.
 */
data class LoginBody(
    val email: String,
    val password: String,
    @SerializedName("canteen_uuid")
    val canteenUuid: String? = null,
    // The address chosen on this device before signing in (AuthRepository.login).
    @SerializedName("initial_address")
    val initialAddress: Address? = null,
)
