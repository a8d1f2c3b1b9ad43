/*
 * Turns a service bundle outcome into one fingerprint request, then reports the result and
 * notifies the caller. On success it works out an optional time budget from the limit and grace
 * delay, runs a FingerprintRequestHandler under that timeout, maps failures to fingerprint errors,
 * launches a ReportAction, and only then calls onSuccess or onFailure. If the bundle itself
 * failed, onFailure gets an UnknownError carrying the error text and stack trace.
 */
package app.device

import fingerprint.FingerprintError
import fingerprint.FingerprintResponse
import fingerprint.TimeoutError
import fingerprint.UnknownError

class ResultReporter(
    private val owner: LazyHolder,
    private val extraDelay: Long?,
    private val limit: Int?,
    private val attributes: Map<String, Any>,
    private val tag: String,
    private val onSuccess: (FingerprintResponse) -> Unit,
    private val onFailure: (FingerprintError) -> Unit
) : () -> Unit {
    override fun invoke() {
        when (val outcome: Outcome<ServiceBundle> = owner.lazyOutcome.value) {
            is Success ->
                run {
                    val bundle = outcome.result!!
                    val grace = extraDelay
                    val serviceLimit = limit
                    val attributesMap = attributes
                    val tagValue = tag

                    val serviceTimeoutMs = serviceLimit?.toLong()
                    // A budget exists only when both values are present, e.g. limit 5000 and
                    // extraDelay 1000 give 6000 ms; if either is null there is no timeout.
                    val totalTimeoutMs = if (grace != null && serviceTimeoutMs != null) {
                        serviceTimeoutMs + grace
                    } else {
                        null
                    }

                    val deadline = DeadlineHolder(totalTimeoutMs)

                    // Also null when the clock gives no reading, which later leaves the request
                    // unbounded.
                    val deadlineMillis = totalTimeoutMs?.let { totalMs -> Clock.now()?.let { it + totalMs } }
                    val priorityDeadline = deadline

                    val requestOptions = RequestOptions(
                        limitMs = serviceLimit,
                        extraMs = grace
                    )

                    // Converts the absolute deadline back to the time left, e.g. a deadline 6000
                    // ms out read 3 ms later leaves 5997 ms; a missing clock reading again yields
                    // null.
                    val timeoutMs = deadlineMillis?.let { totalMs ->
                        val nowMs = Clock.now()
                        if (nowMs != null) {
                            totalMs - nowMs
                        } else {
                            null
                        }
                    }

                    val requestHandler = FingerprintRequestHandler(
                        service = bundle,
                        attributes = attributesMap,
                        source = tagValue,
                        deadline = priorityDeadline,
                        options = requestOptions
                    )

                    // A null time left becomes Long.MAX_VALUE, so the request runs without a
                    // practical limit.
                    val rawOutcome = ResultRunner.runWrapped(
                        timeoutMs ?: Long.MAX_VALUE,
                        true,
                        false,
                        requestHandler
                    )

                    val checkedOutcome = when (rawOutcome) {
                        is Success -> OutcomeOps.checked(rawOutcome)
                        is Failure -> {
                            // Timeout causes become TimeoutError; any other cause becomes
                            // UnknownError with the cause's text as its message.
                            val mappedError: FingerprintError = when (rawOutcome.error) {
                                is TimeoutCause -> TimeoutError()
                                is OtherCause -> UnknownError(message = rawOutcome.error.cause.toString())
                            }
                            OutcomeOps.checked(Failure(mappedError))
                        }
                    }

                    requestOptions.startedAt = Clock.now()

                    val reportAction = ReportAction(
                        outcome = checkedOutcome,
                        log = requestOptions,
                        service = bundle
                    )

                    // The report is launched before listeners are told, so it is already started
                    // even if a listener throws.
                    OutcomeOps.normalize(Launcher.launch(ActionRunner(reportAction)))

                    // Notify listeners
                    when (checkedOutcome) {
                        is Success -> onSuccess(checkedOutcome.result as FingerprintResponse)
                        is Failure -> onFailure(checkedOutcome.error as FingerprintError)
                    }

                    Unit
                }

            is Failure -> onFailure(
                run {
                    val err = outcome.error!!
                    val message = buildString {
                        append("Internal unexpected error occurred. Please contact support.\n")
                        append(err.toString())
                        append('\n')
                        // Reading the stack trace is wrapped in runCatching, and a failed read
                        // ends in an empty trace through the null fallback below instead of hiding
                        // the original error.
                        val stack = OutcomeOps.normalize(runCatching { err.stackTrace })
                        append(
                            (ResultUnwrap.unwrap(stack, null) ?: arrayOf<StackTraceElement>())
                                .toList()
                                .joinToString("\n", transform = StackTraceFormatter)
                        )
                        append('\n')
                    }
                    UnknownError(message = message)
                }
            )
        }
    }
}
