package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Null when the response has no sections field.
 */
data class ApiCategoriesSections(
    @JsonFieldName("sections") val sections: List<ApiSection>?
)
