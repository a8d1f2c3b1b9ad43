/*
 * Carries preformatted selling-unit and weight-price strings, either possibly null.
 */
package com.renravia.labellevie.data.apis.renravia.entities

data class ApiLabelUnitNotation(
        val formattedSellingUnit: String?,
        val formattedWeightPrice: String?
)
