/*
 * Gson maps three snake_case JSON amounts to nullable Doubles, so a key missing from the response
 * leaves its field null.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiTrPaperDetail(@SerializedName("total_tr_amount") val totalTrAmount: Double?,
                            @SerializedName("applied_amount") val appliedAmount: Double?,
                            @SerializedName("to_credit_amount") val toCreditAmount: Double?)
