/*
 * Supplies PaySessionApi as a PaymentSessionRepository wrapping the PaymentSessionApi taken from
 * apiProvider. Each get() call asks apiProvider again and constructs a new repository, which is
 * then passed through Qd.h_2.e.
 */
package checkout.network

import app.paymentsession.PaymentSessionApi
import repository.PaySessionApi
import payments.session.PaymentSessionRepository

class ApiRepositoryProvider constructor(
    private val networkModule: NetworkModule,
    private val apiProvider: Xe.a_2<PaymentSessionApi>
) : Qd.e_2<PaySessionApi> {

    override fun get(): PaySessionApi =
        provideRepository(
            networkModule,
            apiProvider.get(),
        )

    companion object {
        @JvmStatic
        fun provideRepository(
            networkModule: NetworkModule,
            api: PaymentSessionApi,
        ): PaySessionApi {
            return Qd.h_2.e(PaymentSessionRepository(api))
        }
    }
}
