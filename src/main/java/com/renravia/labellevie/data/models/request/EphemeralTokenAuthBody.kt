/*
 * Has no annotations, so Gson uses the property names "source" and "context" as the JSON keys.
 */
package com.renravia.labellevie.data.models.request

data class EphemeralTokenAuthBody(
    val source: String,
    val context: Map<String, Any>,
)
