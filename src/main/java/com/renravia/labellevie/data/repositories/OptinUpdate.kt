/*
 * Sends the member's SMS, email and mail opt-in choices to the backend, encoding true as 1 and
 * false as 0.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.data.models.request.UpdateMemberOptin

internal suspend fun optinUpdate(sms: Boolean, email: Boolean, mail: Boolean) =
    ApiProvider.apiService().updateMemberOptin(
        UpdateMemberOptin(if (sms) 1 else 0, if (email) 1 else 0, if (mail) 1 else 0)
    )
