/*
 * Update info that Gson reads from the AppUrl, Soft and Force JSON keys; every field is nullable.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiAppVersion(
    @SerializedName("AppUrl")
    val playStoreUrl: String?,
    @SerializedName("Soft")
    val softUpdate: AppUpdate?,
    @SerializedName("Force")
    val forceUpdate: AppUpdate?
)
