/*
 * Sends analytics events to up to two dispatchers: a local tracker created by setMonitoringLevel
 * and a remote one built by initRemoteTracker from the environment's config. Either may be unset,
 * and calling its setup again replaces it. trackEvents passes the shared attributes map with the
 * events to each tracker that is present, local first.
 */
package app.analytics

import app.environment.EnvironmentSource
import app.listener.Dispatcher
import app.processor.ProcessorOptions
import app.processor.RemoteProcessor
import app.processor.RemoteProcessorFactory
import app.telemetry.AnalyticsEvent
import app.telemetry.MonitoringLevel
import app.telemetry.RemoteProcessorMetadata
import app.tracker.LocalTracker
import app.tracker.RemoteTracker

class AnalyticsManager(@JvmField val productName: String) {
    @JvmField
    var localTracker: Dispatcher? = null

    @JvmField
    var remoteTracker: Dispatcher? = null

    @JvmField
    val attributes = mutableMapOf<Any, Any>()

    /**
     * Rebuilt on each read, so a tracker set later is used by the next trackEvents call; with
     * neither set, events go nowhere.
     */
    val trackers: List<Dispatcher>
        get() = listOfNotNull(localTracker, remoteTracker)

    fun setMonitoringLevel(monitoringLevel: MonitoringLevel) {
        localTracker = LocalTracker(productName, monitoringLevel)
    }

    fun initRemoteTracker(environment: Environment, remoteProcessorMetadata: RemoteProcessorMetadata) {
        val remoteProcessorProvider = EnvironmentSource(environment.config())
        val remoteProcessorFactory = RemoteProcessorFactory(
            productName,
            remoteProcessorMetadata,
            ProcessorOptions()
        )
        val remoteProcessor = RemoteProcessor(remoteProcessorProvider, remoteProcessorFactory)
        remoteTracker = RemoteTracker(remoteProcessor)
    }

    fun trackEvents(vararg events: AnalyticsEvent) {
        trackers.forEach { it.dispatch(attributes, *events) }
    }
}
