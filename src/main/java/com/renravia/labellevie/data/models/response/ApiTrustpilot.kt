package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, including display, so callers must pick their own default.
 */
data class ApiTrustpilot(@c_2("display") val display: Boolean?, @c_2("title") val title: String?, @c_2("subtitle") val subtitle: String?, @c_2("actions") val actions: ApiTrustpilotActions?)
