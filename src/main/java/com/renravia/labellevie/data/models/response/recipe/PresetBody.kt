/*
 * Gson maps a JSON object keyed by the numeric strings 100, 200, 400, 600 and 800 onto five
 * nullable string fields.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName

data class PresetBody(
    @field:SerializedName("100")
    val preset100: String?,
    @field:SerializedName("200")
    val preset200: String?,
    @field:SerializedName("400")
    val preset400: String?,
    @field:SerializedName("600")
    val preset600: String?,
    @field:SerializedName("800")
    val preset800: String?
)
