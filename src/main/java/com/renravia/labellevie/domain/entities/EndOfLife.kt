package com.renravia.labellevie.domain.entities

import java.util.Date

/**
 * Groups nullable soft and hard dates with an optional image URL and link.
 */
data class EndOfLife(
  val soft: Date?,
  val hard: Date?,
  val imageUrl: String?,
  val link: String?,
)
