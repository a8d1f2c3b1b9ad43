/*
 * Wraps the Google Pay PaymentsClient to check whether Google Pay is ready and to start a payment,
 * reporting failures to the onError callback as plain strings. The repository and mapper are
 * injected during init, and the payments client is created lazily afterwards, so both readiness
 * and payment calls rely on that injection having run. startGooglePay takes the activity result
 * launcher from the launcher provider and wraps it in a LaunchReference. requestPayment then hands
 * the finished loadPaymentData task to that LaunchReference. A true readiness result is cached in
 * Compose state, so later checks skip the network call.
 */
package wallet

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.garvatro.components.interfaces.Environment
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import app.wallet.WalletComponentConfig
import di.WalletInjector
import kotlinx.coroutines.tasks.await
import launcher.LauncherProvider
import mapper.RequestMapper
import payments.googlepay.GooglePayParams
import repository.GooglePayRepository

internal class GooglePayController(
    context: Context,
    environment: Environment,
    paymentInfo: GooglePayParams,
    private val launcherProvider: LauncherProvider?,
    private val onError: (String) -> Unit,
    private val taskHandler: Companion.TaskHandler = Companion.TaskHandler()
) {
    companion object {

        internal class Builder(
            private val config: WalletComponentConfig
        ) {
            /**
             * Creates the Google Pay params from the config.
             * @param onError Error callback
             * @return null
             */
            internal fun build(
                onError: (String) -> Unit
            ): GooglePayController? {
                GooglePayParams.create(
                    config.publicKey,
                    config.paymentSession,
                    config.googlePayFlowCoordinator,
                    onError
                )

                return null
            }
        }

        class TaskHandler
    }

    /**
     * Set by WalletInjector in init; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: GooglePayRepository

    lateinit var mapper: RequestMapper

    /**
     * Null until a readiness check succeeds, then holds the last isReadyToPay result.
     */
    private val readyFlag: MutableState<Boolean?> = mutableStateOf(null)
    /**
     * Same state object as readyFlag, so it sees every write made through readyFlag.
     */
    private val readyFlowStateRef: MutableState<Boolean?> = readyFlag

    private val flowError: MutableState<String> = mutableStateOf("")
    /**
     * Read-only view of flowError for callers.
     */
    internal val flowErrorStateRef: State<String> = flowError

    init {
        // Must run before paymentClient is first read, because the lazy client and the request
        // mapping use the injected repository and mapper.
        WalletInjector.component().inject(this)
    }

    /**
     * Created on first access, after injection, and reused for every later call on this
     * controller.
     */
    private val paymentClient: PaymentsClient by lazy {
        repository.createPaymentsClient(context, environment)
    }

    /**
     * Returns the launcher for the payment data task, if one is available.
     */
    fun paymentLauncher(): ActivityResultLauncher<Task<PaymentData>>? = launcherProvider?.launcher

    /**
     * Checks if Google Pay is ready for the current context.
     * @return True if Google Pay is ready, false otherwise
     */
    internal suspend fun isGooglePayReady(): Boolean {
        // Return cached value if available
        if (readyFlowStateRef.value == true) return true

        // Only a cached true skips this block; a null or false value triggers a fresh isReadyToPay
        // query.
        return try {
            val isReadyToPayRequest = mapper.mapIsReadyToPayRequest()
            // await suspends until the Task completes; a failed or cancelled task throws and falls
            // into the catch.
            val isReady = paymentClient.isReadyToPay(isReadyToPayRequest).await()
            readyFlag.value = isReady
            isReady
        } catch (required: Exception) {
            // readyFlag is left unchanged here, so the next call queries Google Pay again.
            onError("Error while checking if the Google Pay button is ready")
            false
        }
    }

    /**
     * Requests payment data from Google Pay.
     * @param taskHandler Handler for the payment task
     */
    private fun requestPayment(taskHandler: (Task<PaymentData>) -> Unit) {
        try {
            val paymentDataRequestJson: String = mapper.mapPaymentDataRequest(null)
            val paymentDataRequest: PaymentDataRequest = repository.createPaymentDataRequest(
                paymentDataRequestJson
            )
            // The listener fires for successful and failed tasks alike, and the handler decides
            // what to do with the result.
            paymentClient.loadPaymentData(paymentDataRequest)
                .addOnCompleteListener { completedTask ->
                    taskHandler(completedTask)
                }
        } catch (err: Exception) {
            // Only exceptions thrown while building or submitting the request reach here, not
            // later task failures.
            onError("Error while making the Google Pay payment request")
        }
    }

    /**
     * Initiates the Google Pay payment flow.
     */
    internal fun startGooglePay() {
        val launcher = paymentLauncher()
        // With no launcher available, no payment is requested and no error is reported.
        if (launcher != null) {
            requestPayment(LaunchReference(launcher))
        }
    }
}
