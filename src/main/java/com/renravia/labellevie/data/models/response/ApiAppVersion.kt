package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * No defaults, so all three values must be given when built directly.
 */
data class ApiAppVersion(
    @c_2("AppUrl")
    val playStoreUrl: String?,
    @c_2("Soft")
    val softUpdate: AppUpdate?,
    @c_2("Force")
    val forceUpdate: AppUpdate?
)
