/*
 * Wraps one page of a Gson-parsed list response, taking items from the results key.
 */
package com.renravia.labellevie.data.renravia.models

import com.google.gson.annotations.SerializedName

data class ApiResults<T>(@SerializedName(value = "results") val data: List<T>, val count: Int, val next: String?, val previous: String?)
