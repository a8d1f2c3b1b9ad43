/*
 * Holds a category's content reference as three plain strings.
 */
package com.renravia.labellevie.domain.entities

data class CategoryContent(
    val url: String,
    val type: String,
    val format: String
)
