/*
 * API section that groups string category ids under a name, both nullable.
 */
package com.renravia.labellevie.data.apis.renravia.entities

data class ApiExtraCategorySection(
  val categoryIds: List<String>?,
  val name: String?
)
