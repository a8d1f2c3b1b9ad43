package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field may be null, including sectionCategories and order.
 */
data class ApiSection(
    val name: String?,

    @c_2("parent_category_id")
    val categoryId: Int?,

    @c_2("categories")
    val sectionCategories: List<ApiSectionCategory>?,

    val order: Int?
)
