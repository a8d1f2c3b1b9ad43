package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only id is non-null; every name field may be null.
 */
data class CreatorBody(
    val id: Int,
    @c_2("first_name")
    val firstname: String?,
    @c_2("last_name")
    val lastname: String?,
    val pseudo: String?
)
