/*
 * Password reset request that carries only the account email, keyed "email".
 */
package com.renravia.labellevie.data.models.request

data class ResetPasswordBody(
    val email: String,
)
