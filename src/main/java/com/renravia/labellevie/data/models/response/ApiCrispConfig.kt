package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * websiteId has no default, so it must be passed, even as null.
 */
data class ApiCrispConfig(
    @c_2("website_id")
    val websiteId: String?
)
