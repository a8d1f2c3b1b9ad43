package com.renravia.labellevie.data.repositories

/**
 * The member's gift codes. Nothing in this build loads them into memory, so a logout has none to
 * drop.
 */
object GiftCodeRepository {
    fun clear() {}
}
