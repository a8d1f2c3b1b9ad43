package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so readers must handle value or defaultValue being absent.
 */
data class MeasureBody(
    val id: Int?,
    val name: String?,
    val unit: String?,
    val value: Double?,
    @field:c_2("value_default")
    val defaultValue: Double?
)
