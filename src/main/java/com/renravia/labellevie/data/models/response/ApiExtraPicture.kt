/*
 * Gson model for a picture and its two thumbnail URLs; every field defaults to null, and the class
 * is Serializable.
 */
package com.renravia.labellevie.data.models.response

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiExtraPicture(
    @SerializedName("picture")
    val picture: String? = null,

    @SerializedName("picture_thumbnail_big_url")
    val pictureThumbnailBigUrl: String? = null,

    @SerializedName("picture_thumbnail_url")
    val pictureThumbnailUrl: String? = null
):Serializable
