/*
 * Groups the JSON "positive" and "negative" actions; when either is absent, its field stays null.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiTrustpilotActions(@SerializedName("positive") val positive: ApiTrustpilotAction?, @SerializedName("negative") val negative: ApiTrustpilotAction?)
