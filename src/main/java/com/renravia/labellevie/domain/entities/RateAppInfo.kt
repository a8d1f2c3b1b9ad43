/*
 * Bundles a click flag, a nullable last-shown time and the count of successful orders since that
 * time.
 */
package com.renravia.labellevie.domain.entities

data class RateAppInfo(
    val userHasClickedILove: Boolean,
    val dialogLastShownTime: Long?,
    val successfulOrdersSinceDialogLastShownTime: Int
)
