/*
 * Trustpilot helpers: a constant menu title, and action checks that need a matching type plus a
 * non-blank email or URL.
 */
@file:JvmName("BootstrapConfigKt")

package com.renravia.labellevie.domain.entities

val Trustpilot.menuTitle: String
    get() = "Aimez-vous Example Shop ?"

fun TrustpilotAction.isEmailAction(): Boolean {
    return type == "email" && !email.isNullOrBlank()
}

fun TrustpilotAction.isWebAction(): Boolean {
    return type == "web" && !url.isNullOrBlank()
}
