/*
 * Groups the inputs of a wallet payment component into one immutable value, which as a data class
 * gets equals, hashCode and copy.
 */
package app.wallet

import android.content.Context
import app.checkout.launcher.CheckoutResultLauncher
import com.garvatro.components.interfaces.Environment
import com.garvatro.components.interfaces.component.ComponentCallback
import com.garvatro.components.interfaces.model.paymentsession.PaymentSession
import ef.L_2
import app.colorspace.r0_2
import session.LogDetails
import session.Logger

/**
 * googlePayFlowCoordinator is the only nullable property, so a config can be built without a
 * checkout launcher; every other value must be given.
 */
data class WalletComponentConfig constructor(
    val context: Context,
    val environment: Environment,
    val paymentSession: PaymentSession,
    val publicKey: String,
    val componentCallback: ComponentCallback,
    val googlePayFlowCoordinator: CheckoutResultLauncher?,
    val paymentStateFlow: L_2,
    val logger: Logger,
    val logDetails: LogDetails,
    val errorTextColor: r0_2,
    val shouldInvokeOnReady: Boolean
)
