/*
 * Error whose type and message both default to Unknown.
 */
package fingerprint

class UnknownError(
    type: String = "Unknown",
    message: String = "Unknown"
) : FingerprintError(type, message)
