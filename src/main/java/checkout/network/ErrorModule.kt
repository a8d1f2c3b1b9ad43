/*
 * Obtains an h_2<ErrorResponse> from an r_2 through c(), then builds ErrorRepository or
 * SessionApiHolder from that adapter and a PaySessionApi. Both factory methods take identical
 * arguments, so one adapter can feed both.
 */
package checkout.network

import com.garvatro.components.core.network.model.response.ErrorResponse
import errors.ErrorRepository
import errors.SessionApiHolder
import repository.PaySessionApi
import sd.h_2
import sd.r_2

class ErrorModule {

    fun provideErrorResponseAdapter(moshi: r_2): h_2<ErrorResponse> =
        moshi.c(ErrorResponse::class.java)

    fun provideErrorRepository(
        errorResponseAdapter: h_2<ErrorResponse>,
        repository: PaySessionApi,
    ): ErrorRepository =
        ErrorRepository(errorResponseAdapter, repository)


    /**
     * Despite its name, this returns a SessionApiHolder.
     */
    fun provideErrorMapper(
        errorResponseAdapter: h_2<ErrorResponse>,
        repository: PaySessionApi,
    ): SessionApiHolder =
        SessionApiHolder(errorResponseAdapter,repository)
}
