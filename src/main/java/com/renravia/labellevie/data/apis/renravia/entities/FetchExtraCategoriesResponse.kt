/*
 * Extra categories reply: an alternate string, categories and sections, each possibly null.
 */
package com.renravia.labellevie.data.apis.renravia.entities

import com.renravia.labellevie.data.models.response.ApiCategory

data class FetchExtraCategoriesResponse(
        val alternate: String?,
        val categories: List<ApiCategory>?,
        val sections: List<ApiExtraCategorySection>?
)
