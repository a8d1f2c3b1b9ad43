/*
 * API delivery warning listing affected product ids, with title, text and confirmation wording;
 * all nullable.
 */
package com.renravia.labellevie.data.apis.renravia.entities

data class ApiDeliveryWarning(
  val productIds: List<Int>?,
  val text1: String?,
  val text2: String?,
  val text3: String?,
  val textConfirm: String?,
  val title: String?,
  val titleConfirm: String?
)
