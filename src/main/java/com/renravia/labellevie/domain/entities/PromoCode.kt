/*
 * Holds a promo code's display fields; header, highlighted text and status can be reassigned, and
 * status starts as AVAILABLE. Equality and hashCode still include status, since it is a
 * constructor property.
 */
package com.renravia.labellevie.domain.entities

import promocode.PromoCodeStatus

data class PromoCode(
    val emoji: String,
    val code: String,
    val text: String,
    var header: String,
    var highlightedText: String?,
    var status: PromoCodeStatus = PromoCodeStatus.AVAILABLE
) {
    // Status is not part of the text form
    override fun toString(): String =
        "PromoCode(emoji='$emoji', code='$code', text=$text, header=$header, highlightedText=$highlightedText"
}
