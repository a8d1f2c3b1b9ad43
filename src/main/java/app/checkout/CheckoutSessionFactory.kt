/*
 * Builds a payment session from a public key, mobile session id, Android context, session details
 * and environment, returning the built result as a Logger. All five arguments pass Dagger's null
 * check before a SessionBuilder is made.
 */
package app.checkout

import app.payment2.NetworkModule
import app.payment2.PaymentSessionFactory
import app.payment2.SessionBuilder

import android.content.Context

import com.garvatro.components.interfaces.Environment

import dagger.internal.Preconditions

import session.Logger
import session.PaymentSessionDetails

class CheckoutSessionFactory {

    fun createSession(
        publicKey: String,
        mobileSessionId: String,
        context: Context,
        paymentSessionDetails: PaymentSessionDetails,
        environment: Environment
    ): Logger {
        Preconditions.checkNotNull(publicKey)
        Preconditions.checkNotNull(mobileSessionId)
        Preconditions.checkNotNull(paymentSessionDetails)
        Preconditions.checkNotNull(context)
        Preconditions.checkNotNull(environment)

        // Each call constructs its own PaymentSessionFactory and NetworkModule, and the argument
        // order must match SessionBuilder's constructor.
        return SessionBuilder(
            PaymentSessionFactory(),
            NetworkModule(),
            publicKey,
            mobileSessionId,
            paymentSessionDetails,
            context,
            environment
        ).build()
    }
}
