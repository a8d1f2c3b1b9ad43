/*
 * Nullable announcement fields that the address mapping copies into Announcement.
 */
package com.renravia.labellevie.data.models.response

data class ApiAnnouncement(
    val uuid: String? = null,
    val content: String? = null,
    val hash: String? = null
)
