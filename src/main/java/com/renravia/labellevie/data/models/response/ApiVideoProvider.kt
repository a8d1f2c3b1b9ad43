/*
 * Describes a video: provider name, video_id, start and end as Doubles, and embed_link mapped to
 * link, all nullable.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiVideoProvider(val provider: String?, @SerializedName("video_id") val videoId: String?, val start: Double?, val end: Double?,
                            @SerializedName("embed_link") val link: String?)
