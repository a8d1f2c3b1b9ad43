/*
 * Carries one page of results with a total count, neighbouring page links, and the url, params,
 * offset and limit behind it; every field has a default.
 */
package com.renravia.labellevie.data.models.response

data class PaginatedResult<T>(val count: Int = 0, val previous: String? = null, val next: String? = null, val results: List<T> = emptyList(),
                              val url: String = "", val params: HashMap<String, String> = HashMap(), val offset: Int = 0, val limit: Int = 0) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore timestamp.
     */
    var timestamp: Long = 0
}
