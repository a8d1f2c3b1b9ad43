/*
 * Carries an action's type plus optional URL and email subject and message.
 */
package com.renravia.labellevie.domain.entities

data class TrustpilotAction(
        val type: String?,
        val url: String?,
        val email: String?,
        val subject: String?,
        val message: String?
)
