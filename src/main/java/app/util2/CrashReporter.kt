package app.util2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Reports a non-fatal exception to Crashlytics and logs it via Timber.
 *
 * Example:
 * ```
 * try { riskyCall() } catch (e: Exception) { e.reportException() }
 * ```
 */
fun Exception.reportException() {
    // Recorded as a non-fatal event; nothing is rethrown, so callers continue.
    FirebaseCrashlytics.getInstance().recordException(this)
    Timber.e(this)
}

object CrashReporter {
    fun reportException(e: Exception) = e.reportException()
}
