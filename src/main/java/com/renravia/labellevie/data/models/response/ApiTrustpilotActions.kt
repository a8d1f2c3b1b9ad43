package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Either action may be null independently of the other.
 */
data class ApiTrustpilotActions(@c_2("positive") val positive: ApiTrustpilotAction?, @c_2("negative") val negative: ApiTrustpilotAction?)
