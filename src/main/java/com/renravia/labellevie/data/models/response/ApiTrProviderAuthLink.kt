/*
 * Holds one authentication URL; without @SerializedName, it is read from a JSON key matching the
 * property name.
 */
package com.renravia.labellevie.data.models.response

data class ApiTrProviderAuthLink(val authenticationUrl: String)
