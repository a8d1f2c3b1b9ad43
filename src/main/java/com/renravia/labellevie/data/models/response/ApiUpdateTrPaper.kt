/*
 * Wraps a list of ApiTrPaper entries, which stays null when no detail is supplied.
 */
package com.renravia.labellevie.data.models.response

data class ApiUpdateTrPaper(val detail: List<ApiTrPaper>? = null)
