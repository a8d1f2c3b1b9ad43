/*
 * Gson model carrying the website_id string from a configuration payload, null when absent.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCrispConfig(
    @SerializedName("website_id")
    val websiteId: String?
)
