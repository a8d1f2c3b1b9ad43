/*
 * Couples an icon resource id with a text string as one value.
 */
package com.renravia.labellevie.domain.entities

data class SponsorshipItem(
    val iconResId: Int,
    val text: String,
)
