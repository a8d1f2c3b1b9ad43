package com.renravia.labellevie.data.models.response

import vb.c_2

/**
 * Both fields are nullable; user may be absent even when code is set.
 */
data class ApiGiftCode(
    val code: String?,
    @c_2("used_by")
    val user: ApiGiftCodeUser?
)
