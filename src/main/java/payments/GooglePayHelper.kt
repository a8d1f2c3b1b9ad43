package payments

import android.content.Context
import com.garvatro.components.interfaces.Environment
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import mappers.PaymentEnvironmentMapper

class GooglePayHelper {

    /**
     * Creates an instance of [PaymentData] from the supplied Google Pay API response JSON.
     */
    fun parsePaymentData(json: String): PaymentData {
        return PaymentData.fromJson(json)
    }

    /**
     * Creates a Google Pay [PaymentsClient] for the given checkout environment.
     */
    fun createPaymentsClient(context: Context, environment: Environment): PaymentsClient {
        // The checkout environment is mapped to the matching Google Pay wallet environment before
        // the client is built.
        val walletOptions =
            Wallet.WalletOptions.Builder()
                .setEnvironment(PaymentEnvironmentMapper.map(environment)).build()
        return Wallet.getPaymentsClient(context, walletOptions)
    }
}
