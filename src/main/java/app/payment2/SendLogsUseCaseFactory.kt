/*
 * Supplies an EventSubmitter. get() takes an EventRepository from its provider, and the static
 * provide method builds a new EventSubmitter around it on each call, returning the result of h_2.e
 * on it.
 */
package app.payment2

import insight.events.EventRepository
import tracking.EventSubmitter
import Xe.a_2
import Qd.e_2
import Qd.h_2

class SendLogsUseCaseFactory(
    private val networkModule: NetworkModule,
    private val insightRepositoryProvider: a_2<EventRepository>
) : e_2<EventSubmitter> {
    companion object {
        @JvmStatic
        fun provideSendLogsUseCase(
            networkModule: NetworkModule,
            insightRepository: EventRepository
        ): EventSubmitter {
            return h_2.e(EventSubmitter(insightRepository))
        }
    }

    override fun get(): EventSubmitter {
        return provideSendLogsUseCase(
            networkModule,
            insightRepositoryProvider.get()
        )
    }
}
