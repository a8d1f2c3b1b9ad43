/*
 * Supplies a RequestMapper on each get() call, built from the r_2 value fetched from moshiProvider
 * at that moment and passed through Qd.h_2.e.
 */
package checkout.json

import mapper.RequestMapper
import sd.r_2

class MoshiServiceProvider constructor(
    private val moshiModule: MoshiModule,
    private val moshiProvider: Xe.a_2<r_2>
) : Qd.e_2<RequestMapper> {

    override fun get(): RequestMapper =
        provideService(
            moshiModule,
            moshiProvider.get(),
        )

    companion object {
        @JvmStatic
        fun provideService(
            moshiModule: MoshiModule,
            moshi: r_2,
        ): RequestMapper {
            return Qd.h_2.e(RequestMapper(moshi))
        }
    }
}
