package app.checkout.launcher

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import app.googlepay.GooglePayClient

/**
 * Keeps the Google Pay launcher of the payment components, registered with the activity's result
 * registry; each result is handed on as its result code and data.
 */
class GooglePayViewModel : ViewModel() {
    private var launcher: GooglePayClient? = null

    fun registerLauncher(registry: ActivityResultRegistry, handleActivityResult: (payResult: Any?, flowState: Any?) -> Unit) {
        launcher?.unregister()
        launcher = GooglePayClient(
            registry.register(KEY, ActivityResultContracts.StartActivityForResult()) { result ->
                handleActivityResult(result.resultCode, result.data)
            }
        )
    }

    fun getLauncher(): GooglePayClient = checkNotNull(launcher) { "The Google Pay launcher is not registered" }

    override fun onCleared() {
        launcher?.unregister()
        launcher = null
    }

    private companion object {
        const val KEY = "payment_components_google_pay"
    }
}
