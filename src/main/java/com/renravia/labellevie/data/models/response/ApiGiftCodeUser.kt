/*
 * Response model holding a gift-code user's email, which may be absent.
 */
package com.renravia.labellevie.data.models.response

data class ApiGiftCodeUser(
    val email: String?,
)
