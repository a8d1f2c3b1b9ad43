/*
 * Gson model of an end-of-life payload with soft, hard, image_url and link keys, each nullable
 * when absent.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiEndOfLife(
        @SerializedName("soft")
        val soft: String?,
        @SerializedName("hard")
        val hard: String?,
        @SerializedName("image_url")
        val imageUrl: String?,
        @SerializedName("link")
        val link: String?
)
