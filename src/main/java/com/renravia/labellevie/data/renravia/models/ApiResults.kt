package com.renravia.labellevie.data.renravia.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Generic over T, so one wrapper holds any list of items; next and previous are nullable.
 */
data class ApiResults<T>(@c_2(value = "results") val data: List<T>, val count: Int, val next: String?, val previous: String?)
