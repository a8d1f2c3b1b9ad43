/*
 * Network error exception whose message is always the supplied non-null string.
 */
package com.renravia.labellevie.data

class NetworkErrorException(message: String): Exception() {
  override val message = message
}
