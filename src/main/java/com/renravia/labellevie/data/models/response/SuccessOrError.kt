/*
 * Pairs a nullable success flag with a nullable error message.
 */
package com.renravia.labellevie.data.models.response

data class SuccessOrError(val success: Boolean?, val error: String?)
