/*
 * One alternate entry: a nullable key and filter flag, Java-serializable.
 */
package com.renravia.labellevie.data.models.response

import java.io.Serializable

data class ApiAlternate(
    val key: String? = null,
    val filter: Boolean? = null
) : Serializable
