package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each entry pairs one amount with a quantity; nothing here multiplies them.
 */
data class ApiTrPaper(@c_2("unit_amount") val amount: Double, val quantity: Int)
