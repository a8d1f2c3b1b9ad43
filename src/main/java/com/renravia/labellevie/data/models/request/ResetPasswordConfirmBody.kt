package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Plain class, not data, so no equals, copy or toString are generated.
 */
class ResetPasswordConfirmBody(
    @c_2("new_password")
    val newPassword: String,
    @c_2("uid")
    val uid: String,
    @c_2("token")
    val token: String,
)
