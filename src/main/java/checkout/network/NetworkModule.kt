/*
 * Assembles the payment-session network stack: an r_2 with custom adapters and two label-keyed
 * subtype mappings, a z_2 client carrying the logging interceptor, and a PaymentSessionApi built
 * over both for one Environment. Every method builds new objects. Callers feed
 * createLoggingInterceptor into provideHttpClient, then the outputs of provideMoshi and
 * provideHttpClient into provideApi.
 */
package checkout.network

import Uh.x_2
import com.garvatro.components.core.network.adapter.DeclineReasonAdapter
import com.garvatro.components.core.network.adapter.ErrorResponseAdapter
import com.garvatro.components.core.network.adapter.PaymentMethodNameAdapter
import com.garvatro.components.core.network.adapter.PaymentStatusAdapter
import com.garvatro.components.core.network.model.response.PayPaymentSessionResponse
import com.garvatro.components.core.network.model.response.PaymentAction
import com.garvatro.components.interfaces.Environment
import java.util.concurrent.TimeUnit
import app.mapping2.CheckoutUtils
import app.paymentsession.PaymentSessionApi
import sd.r_2
import types.PaymentActionType
import types.PaymentStatusType
import wf.A_2
import wf.z_2

class NetworkModule {

    fun createLoggingInterceptor(): Kf.a_2 {
        return Kf.a_2().apply {
            c(Kf.a_2.a_3.NONE)
        }
    }

    fun provideMoshi(): r_2 = r_2.a_2()
        .a(DeclineReasonAdapter())
        .a(PaymentStatusAdapter())
        .a(PaymentMethodNameAdapter())
        .a(ErrorResponseAdapter())
        .b(
            td.a_2.b(PayPaymentSessionResponse::class.java, "status")
                .c(PayPaymentSessionResponse.ActionRequired::class.java, PaymentStatusType.ActionRequired.value)
                .c(PayPaymentSessionResponse.Approved::class.java, PaymentStatusType.Approved.value)
                .c(PayPaymentSessionResponse.Declined::class.java, PaymentStatusType.Declined.value)
        )
        .b(
            td.a_2.b(PaymentAction::class.java, "type")
                .c(PaymentAction.Redirect::class.java, PaymentActionType.Redirect.value)
                .c(PaymentAction.ThreeDS::class.java, PaymentActionType.ThreeDS.value)
        )
        .b(vd.b_2())
        .c()

    fun provideHttpClient(loggingInterceptor: Kf.a_2): z_2 =
        z_2.a_2()
            .a(loggingInterceptor)
            .e(30, TimeUnit.SECONDS)
            .N(30, TimeUnit.SECONDS)
            .P(50, TimeUnit.SECONDS)
            .M(listOf(A_2.HTTP_1_1))
            .c()

    /**
     * The Environment passed here decides, through CheckoutUtils.baseUrl, which base URL the
     * resulting PaymentSessionApi uses.
     */
    fun provideApi(
        moshi: r_2,
        httpClient: z_2,
        environment: Environment,
    ): PaymentSessionApi = x_2.b_2()
        .b(CheckoutUtils.baseUrl(environment))
        .a(Wh.a_2.f(moshi))
        .f(httpClient)
        .d()
        .b(PaymentSessionApi::class.java)
}
