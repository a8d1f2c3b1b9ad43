/*
 * An announcement is valid only when both content and hash are non-empty; uuid is not checked.
 */
package com.renravia.labellevie.domain.entities

data class Announcement(
        val uuid: String? = null,
        val content: String? = null,
        val hash: String? = null
) {

        val isValid: Boolean
                get() = !content.isNullOrEmpty() && !hash.isNullOrEmpty()

}
