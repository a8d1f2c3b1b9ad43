package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * All four fields are nullable, so any of them may be absent.
 */
data class ApiEndOfLife(
        @c_2("soft")
        val soft: String?,
        @c_2("hard")
        val hard: String?,
        @c_2("image_url")
        val imageUrl: String?,
        @c_2("link")
        val link: String?
)
