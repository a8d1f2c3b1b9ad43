/*
 * Holds a nullable list of alternate entries, null unless one is given.
 */
package com.renravia.labellevie.data.models.response

data class ApiAlternates(
    val alternates: List<ApiAlternate>? = null
)
