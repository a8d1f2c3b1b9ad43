/*
 * Gson model wrapping a nullable list of top search keyword strings.
 */
package com.renravia.labellevie.data.models.response

data class ApiSearchTopKeywords(
    val keywords: List<String>?
)
