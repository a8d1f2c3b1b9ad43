/*
 * Builds an UpdateEmailBody from the new email and password and returns the untyped apiService
 * response.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.data.models.request.UpdateEmailBody

internal suspend fun updateEmailCall(newEmail: String, password: String): Any? {
    val body: UpdateEmailBody = UpdateEmailBody(email = newEmail, password = password)
    return ApiProvider.apiService.updateEmail(body)
}
