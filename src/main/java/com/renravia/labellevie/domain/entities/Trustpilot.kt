package com.renravia.labellevie.domain.entities

/**
 * Every field is nullable, so each one may be absent and callers must check for null.
 */
data class Trustpilot(
        val display: Boolean?,
        val title: String?,
        val subtitle: String?,
        val positiveAction: TrustpilotAction?,
        val negativeAction: TrustpilotAction?
)

// The navigation menu shows the block under the config's title.
fun Trustpilot.getMenuTitle(): String? = title
