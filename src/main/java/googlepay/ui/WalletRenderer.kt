/*
 * Draws the wallet's Google Pay button when a controller exists; otherwise it reports a render
 * failure through the supplied callback and draws nothing.
 */
package googlepay.ui

import androidx.compose.runtime.Composable
import app.wallet.WalletComponentConfig
import wallet.GooglePayController
import wallet.WalletComponent

class WalletRenderer(
    private val config: WalletComponentConfig,
    private val viewModel: GooglePayController?,
    private val onClick: () -> Unit,
    private val onRenderError: () -> Unit,
    private val walletComponent: WalletComponent
) {
    @Composable
    fun renderContent() {
        viewModel?.let { render(it) } ?: kotlin.run(onRenderError)
    }

    @Composable
    private fun render(controller: GooglePayController) {
        // This runs inside the composable body, so the ready callback fires on each composition of
        // render while the config flag is set, not just once.
        if (config.shouldInvokeOnReady) {
            config.componentCallback.onReady?.invoke(walletComponent)
        }
        GooglePayButton(
            allowedPaymentMethods = controller.readyFlag.value,
            paymentStateFlow = config.paymentStateFlow,
            color = config.errorTextColor,
            onClick = onClick
        )
    }
}
