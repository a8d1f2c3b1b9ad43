/*
 * Named provider with a mutable optional auth link and an optional logo resource id.
 */
package com.renravia.labellevie.domain.entities

data class TrProvider(
    val name: String,
    var authLink: String? = null,
    val logoResId: Int? = null,
)
