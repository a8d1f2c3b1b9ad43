/*
 * Describes a Trustpilot prompt: whether to display it, its title and subtitle, and nested
 * positive and negative actions, all nullable.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiTrustpilot(@SerializedName("display") val display: Boolean?, @SerializedName("title") val title: String?, @SerializedName("subtitle") val subtitle: String?, @SerializedName("actions") val actions: ApiTrustpilotActions?)
