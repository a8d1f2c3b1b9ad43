/*
 * Deep link model with a screen, a regex and integer fields; its JSON keys match the property
 * names.
 */
package com.renravia.labellevie.data.models.response

data class ApiDeeplink(
    val screen: String?,
    val regex: String?,
    val id: Int?,
    val name: Int?,
    val categoryId: Int?,
    val categoryName: Int?,
    val uid: Int?,
    val token: Int?,
)
