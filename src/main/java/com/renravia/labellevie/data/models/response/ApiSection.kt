/*
 * Gson model of an ordered section, with parent_category_id read into categoryId and nested
 * ApiSectionCategory entries.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiSection(
    val name: String?,

    @SerializedName("parent_category_id")
    val categoryId: Int?,

    @SerializedName("categories")
    val sectionCategories: List<ApiSectionCategory>?,

    val order: Int?
)
