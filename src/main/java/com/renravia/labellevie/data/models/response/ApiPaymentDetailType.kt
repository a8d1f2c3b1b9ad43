/*
 * Immutable record of one payment detail type from an API response, compared by all eight fields.
 */
package com.renravia.labellevie.data.models.response

data class ApiPaymentDetailType(
    val type_id: Int,
    val type: String,
    val sub_type: String,
    val platform: String,
    val name: String,
    val category: String,
    val is_final: Boolean,
    val end_point: String
)
