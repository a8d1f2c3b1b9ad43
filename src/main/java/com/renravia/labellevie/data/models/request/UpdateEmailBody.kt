/*
 * Pairs a new email with the current password, and Gson writes them under the JSON keys new_email
 * and current_password instead of the Kotlin names.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class UpdateEmailBody(
        @SerializedName("new_email") val email: String,
        @SerializedName("current_password") val password: String
)
