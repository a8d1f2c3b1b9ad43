/*
 * Wraps the email, reset code and new password in one body and returns the service's
 * confirmPasswordReset result unchanged.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.data.models.request.ResetPasswordConfirmBody

suspend fun resetPasswordConfirmRequest(
  email: String,
  code: String,
  newPassword: String
) =
  ApiProvider.holder.getService().confirmPasswordReset(
    ResetPasswordConfirmBody(email, code, newPassword)
  )
