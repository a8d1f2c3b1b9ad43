/*
 * Error that sets only the message, so its type stays the base default Unknown.
 */
package fingerprint

class NetworkError(message: String = "Network error. Check your connection or the endpoint URL") : FingerprintError(message = message)
