/*
 * Supplies an EventRepository. get() reads an InsightApi from its provider, and the static provide
 * method wraps it in an InsightEventSender, constructing a new one on every call before passing it
 * through h_2.e.
 */
package app.payment2

import insight.api.InsightApi
import insight.events.EventRepository
import insight.events.InsightEventSender
import Xe.a_2
import Qd.e_2
import Qd.h_2

class InsightRepositoryFactory(
    private val networkModule: NetworkModule,
    private val apiProvider: a_2<InsightApi>
) : e_2<EventRepository> {
    companion object {
        @JvmStatic
        fun provideInsightRepository(networkModule: NetworkModule, api: InsightApi): EventRepository {
            return h_2.e(InsightEventSender(api))
        }
    }

    override fun get(): EventRepository {
        return provideInsightRepository(
            networkModule,
            apiProvider.get()
        )
    }
}
