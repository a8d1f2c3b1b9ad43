package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three amounts are nullable, so callers must handle each missing independently.
 */
data class ApiTrPaperDetail(@c_2("total_tr_amount") val totalTrAmount: Double?,
                            @c_2("applied_amount") val appliedAmount: Double?,
                            @c_2("to_credit_amount") val toCreditAmount: Double?)
