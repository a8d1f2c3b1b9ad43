/*
 * Describes a provider's video by id, with start, end and link.
 */
package com.renravia.labellevie.domain.entities

data class VideoProvider(
        val provider: String,
        val videoId: String,
        val start: Double,
        val end: Double,
        val link: String
)
