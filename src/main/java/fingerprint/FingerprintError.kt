/*
 * Sealed error base with a type and message, each defaulting to Unknown.
 */
package fingerprint

sealed class FingerprintError(val type: String = "Unknown", val message: String = "Unknown")
