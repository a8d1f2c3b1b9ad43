/*
 * Plain class that sends new_password with uid and token, so Kotlin generates no equals or copy
 * for it.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

class ResetPasswordConfirmBody(
    @SerializedName("new_password")
    val newPassword: String,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("token")
    val token: String,
)
