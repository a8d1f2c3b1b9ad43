/*
 * With no field keys, only a "message" or "errors" entry fills the ApiGeneralError.
 */
package com.renravia.labellevie.data.utils.json.adapters

import com.renravia.labellevie.data.models.response.ApiGeneralError

class ApiGeneralErrorAdapter : BaseApiValidationErrorAdapter<ApiGeneralError>() {

    override val fieldNames: Array<String> = arrayOf()

    override fun createError(): ApiGeneralError {
        return ApiGeneralError()
    }
}
