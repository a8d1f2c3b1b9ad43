/*
 * Pairs the new and current passwords, and Gson writes oldPassword under the key current_password,
 * so the Kotlin and JSON names differ.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class UpdatePasswordBody(
        @SerializedName("new_password") val newPassword: String,
        @SerializedName("current_password") val oldPassword: String
)
