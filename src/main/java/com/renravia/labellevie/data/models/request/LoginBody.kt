package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * canteenUuid is optional and defaults to null; email and password are required.
 */
data class LoginBody(
    val email: String,
    val password: String,
    @c_2("canteen_uuid")
    val canteenUuid: String? = null,
)
