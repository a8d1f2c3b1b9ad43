/*
 * Holds one entry parsed by Gson, where the JSON "unit_amount" becomes amount, plus a quantity.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiTrPaper(@SerializedName("unit_amount") val amount: Double, val quantity: Int)
