/*
 * Gson model wrapping a nullable section list read from JSON key sections.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCategoriesSections(
    @SerializedName("sections") val sections: List<ApiSection>?
)
