package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each preset is keyed by a numeric string, 100 through 800, and may be null.
 */
data class PresetBody(
    @field:c_2("100")
    val preset100: String?,
    @field:c_2("200")
    val preset200: String?,
    @field:c_2("400")
    val preset400: String?,
    @field:c_2("600")
    val preset600: String?,
    @field:c_2("800")
    val preset800: String?
)
