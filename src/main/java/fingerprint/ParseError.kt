/*
 * Error that needs a type; its message defaults to a generic parse failure.
 */
package fingerprint

class ParseError(
    type: String,
    message: String = "Response cannot be parsed"
) : FingerprintError(type, message)
