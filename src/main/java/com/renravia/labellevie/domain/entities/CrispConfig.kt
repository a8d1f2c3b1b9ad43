package com.renravia.labellevie.domain.entities

/**
 * Wraps a single nullable website id string as a data class.
 */
data class CrispConfig(
  val websiteId: String?
)
