package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName
import com.renravia.labellevie.domain.entities.GiftCode

/**
 * Both fields are nullable; user may be absent even when code is set.
 */
data class ApiGiftCode(
    val code: String?,
    @SerializedName("used_by")
    val user: ApiGiftCodeUser?
)

fun map(apiGiftCodes: PaginatedResult<ApiGiftCode>): List<GiftCode> = apiGiftCodes.results.map(::map)

/**
 * A missing code becomes empty, and a missing user leaves email null.
 */
fun map(apiGiftCode: ApiGiftCode): GiftCode {
    return GiftCode(
        code = apiGiftCode.code.orEmpty(),
        email = apiGiftCode.user?.email,
    )
}
