package com.renravia.labellevie.data.models.response

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Serializable, and every field defaults to null, so a picture may have no URLs.
 */
data class ApiExtraPicture(
    @c_2("picture")
    val picture: String? = null,

    @c_2("picture_thumbnail_big_url")
    val pictureThumbnailBigUrl: String? = null,

    @c_2("picture_thumbnail_url")
    val pictureThumbnailUrl: String? = null
):Serializable
