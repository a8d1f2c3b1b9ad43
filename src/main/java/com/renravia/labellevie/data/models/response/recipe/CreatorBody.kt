/*
 * Gson-parsed recipe creator; the JSON keys first_name and last_name fill firstname and lastname,
 * all nullable except id.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName

data class CreatorBody(
    val id: Int,
    @SerializedName("first_name")
    val firstname: String?,
    @SerializedName("last_name")
    val lastname: String?,
    val pseudo: String?
)
