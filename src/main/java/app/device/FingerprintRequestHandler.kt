/*
 * Runs one fingerprint request: it loads stored settings, configures the session, builds a device
 * info reader from the agent's sources, computes a clock offset and hands all of it to the step
 * provider. Start, success, error and retry events reach the same callbacks object through
 * separate wrappers. A failed outcome is logged and then returned unchanged.
 */
package app.device

import android.util.Log

internal class FingerprintRequestHandler(
    private val agent: ServiceBundle,
    private val extras: Map<String, Any?>,
    private val tag: String,
    private val clock: TimestampHolder,
    private val callbacks: Callbacks
) : (Scope) -> FpJsResult {
    override fun invoke(parent: Scope): FpJsResult {
        // The stored file is looked up by the session's tag source and parsed against the session
        // settings; when that chain gives no value, the session's own settings are used.
        val fetchedSettings = agent.session.store
            .readFile(agent.session.tagSource.get())
            .map { agent.session.parser.parseResponse(it, agent.session.settings) }
            .map { it.settings }
            .getOrElse { agent.session.settings }

        val configurator = SessionConfigurator(agent.session)
        runSafely(SessionConfiguratorCall(configurator)).toFpJsResult()

        val sources = agent.sources
        // Stored settings take precedence over the default ones
        val settings = fetchedSettings ?: sources.settings
        // The sensor reader falls back to the sensor source's settings only when both the fetched
        // and the source settings are null.
        val reader = DeviceInfoReader(
            sources.buildInfo,
            SensorDataReader(sources.sensors.sensorManager, settings ?: sources.sensors.settings),
            sources.storageInfo,
            sources.sdkVersion,
            sources.batteryInfo,
            sources.cameraInfo,
            settings,
            sources.gpuInfo,
            sources.inputDevices,
            sources.memoryInfo,
            sources.packageInfo,
            sources.codecInfo,
            sources.securityInfo,
            sources.displayInfo,
            sources.localeInfo,
            sources.permissionChecker,
            sources.locationInfoCollector,
            sources.telephony,
            sources.cpuInfo,
            sources.networkInfo,
            sources.audioInfo,
            sources.appInfo
        )

        // The offset is the saved start timestamp minus the current one, so a start of 1000 and a
        // current value of 1250 give -250; it stays null if either timestamp is missing.
        val rawTimeOffset = clock.timestamp?.let { start ->
            currentTimestamp()?.let { now -> start.toLong() - now.toLong() }
        }
        // The offset is only passed on when it fits into an Int
        val timeOffset = rawTimeOffset
            ?.takeIf { it in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong() }
            ?.toInt()

        val outcome = agent.stepProvider.provideSteps(
            deviceInfoReader = reader,
            extras = extras,
            tag = tag,
            timeOffset = timeOffset,
            requestStart = RequestStartCallback(callbacks),
            requestSuccess = RequestSuccessCallback(callbacks),
            requestError = RequestErrorCallback(callbacks),
            requestRetry = RequestRetryCallback(callbacks),
        )
        // Each line of the error text is logged separately, prefixed with the caller scope's class
        // name.
        outcome.onFailure {
            val message = "Error: ${it.message} Request ID: ${it.requestId}"
            "${parent.javaClass.canonicalName}: $message".split('\n').forEach { line ->
                Log.e("FingerprintJS", line)
            }
        }
        return outcome
    }
}
