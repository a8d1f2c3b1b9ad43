package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends handled failures to Crashlytics. The tag names the area a failure comes from; it goes
 * along as the log line before the exception.
 */
class ErrorReporter(private val tag: Any?) {

    fun e(throwable: Throwable) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("$tag")
        crashlytics.recordException(throwable)
    }

    fun record(throwable: Throwable) = e(throwable)

    fun report(throwable: Throwable) = e(throwable)

    companion object {
        fun get(tag: Any?) = ErrorReporter(tag)
        fun logger(tag: Any?) = ErrorReporter(tag)
        fun of(tag: Any?) = ErrorReporter(tag)
    }
}
