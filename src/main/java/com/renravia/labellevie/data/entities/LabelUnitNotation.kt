/*
 * Carries a product's formatted selling unit and weight price as a Serializable value, built by
 * copying both fields from its API counterpart.
 */
package com.renravia.labellevie.data.entities

import com.renravia.labellevie.data.apis.renravia.entities.ApiLabelUnitNotation

import java.io.Serializable

data class LabelUnitNotation(
    val formattedSellingUnit: String?,
    val formattedWeightPrice: String?
) : Serializable {
    constructor(apiLabelUnitNotation: ApiLabelUnitNotation) : this(
        apiLabelUnitNotation.formattedSellingUnit,
        apiLabelUnitNotation.formattedWeightPrice
    )

    companion object {
        // Null-safe factory: a null API object yields null instead of an instance, so callers can
        // pass an optional value without checking it first.
        fun maybeCreateInstance(apiLabelUnitNotation: ApiLabelUnitNotation?): LabelUnitNotation? {
            return apiLabelUnitNotation?.let { LabelUnitNotation(it) }
        }
    }
}
