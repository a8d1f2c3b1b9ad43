package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * start and end are optional, and nothing here checks that start precedes end.
 */
data class ApiVideoProvider(val provider: String?, @c_2("video_id") val videoId: String?, val start: Double?, val end: Double?,
                            @c_2("embed_link") val link: String?)
