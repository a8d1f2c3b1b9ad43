/*
 * Implements EventRepository by forwarding a session's events unchanged to InsightApi.sendEvents
 * and returning that call's result.
 */
package insight.events

import com.garvatro.components.insight.data.dto.Events
import insight.api.InsightApi
import insight.repository.EventRepository

class InsightEventSender(
    private val api: InsightApi,
) : EventRepository {

    override suspend fun sendEvents(sessionId: String, events: Events) =
        api.sendEvents(
            sessionId = sessionId,
            events = events
        )
}
