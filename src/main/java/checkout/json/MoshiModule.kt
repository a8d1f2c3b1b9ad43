package checkout.json

import sd.r_2

class MoshiModule {

    /**
     * Registers only vd.b_2(), unlike NetworkModule.provideMoshi, which also adds the response
     * adapters.
     */
    fun provideMoshi(): r_2 =
        r_2.a_2()
            .b(vd.b_2())
            .c()
}
