/*
 * Gson-mapped payment entry: type, amount and optional paper TR details, each null by default.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiPaymentDetail(
    val type: String? = null,
    val amount: Double? = null,
    @field:SerializedName("paper_tr") val paperTrDetail: ApiTrPaperDetail? = null
)
