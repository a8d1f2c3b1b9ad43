/*
 * One entry of ApiSection.sectionCategories; tags defaults to an empty list and tag to null.
 */
package com.renravia.labellevie.data.models.response

data class ApiSectionCategory(
    val type: String?,
    val id: Int?,
    val code: String?,
    val visibility: String?,
    val tags: List<String> = emptyList(),
    val tag: String? = null,
)
