package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.GiftCode

fun map(apiGiftCodes: PaginatedResult<ApiGiftCode>): List<GiftCode> = apiGiftCodes.results.map(::map)

/**
 * A missing code becomes empty, and a missing user leaves userEmail null.
 */
fun map(apiGiftCode: ApiGiftCode): GiftCode {
    return GiftCode(
        code = apiGiftCode.code.orEmpty(),
        userEmail = apiGiftCode.user?.email,
    )
}
