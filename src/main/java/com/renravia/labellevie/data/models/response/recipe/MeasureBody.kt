/*
 * Gson maps a JSON measurement object, reading value_default into defaultValue and other keys by
 * name.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName

data class MeasureBody(
    val id: Int?,
    val name: String?,
    val unit: String?,
    val value: Double?,
    @field:SerializedName("value_default")
    val defaultValue: Double?
)
