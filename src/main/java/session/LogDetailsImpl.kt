package session

import tokenization.LogType

/**
 * Immutable LogDetails holding two session identifiers and a log type.
 */
data class LogDetailsImpl(
    override val mobileSessionId: String,
    override val paymentSessionId: String,
    override val type: LogType
) : LogDetails
