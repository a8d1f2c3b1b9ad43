/*
 * A gift code counts as used once a non-blank email is attached.
 */
package com.renravia.labellevie.domain.entities

data class GiftCode(
    val code: String,
    val email: String?
) {
    fun isCodeUsed() = !email.isNullOrBlank()
}
