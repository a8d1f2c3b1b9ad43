package app.checkout.result

import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.checkout.launcher.GooglePayViewModel
import app.googlepay.GooglePayClient

/**
 * An observer that handles Google Pay lifecycle events and manages the Google Pay launcher.
 */
class GooglePayObserver(
    private val viewModelProvider: ViewModelProvider,
    private val registry: ActivityResultRegistry,
    private val handleActivityResult: (payResult: Any?, flowState: Any?) -> Unit
) : DefaultLifecycleObserver {

    /** The ViewModel instance for managing Google Pay operations */
    private lateinit var googlePayViewModel: GooglePayViewModel
    
    /**
     * Gets the Google Pay client for launching payments.
     */
    fun getPayLauncher(): GooglePayClient {
        // Throws UninitializedPropertyAccessException if called before onCreate, because the view
        // model is assigned there.
        return googlePayViewModel.getLauncher()
    }

    /**
     * The view model comes from the provider, so it can outlive a configuration change. Each
     * onCreate still registers the launcher again with the current registry and callback.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Initialize the ViewModel using the provided provider
        googlePayViewModel = viewModelProvider.get(
            GooglePayViewModel::class.java
        )

        // Set up the Google Pay launcher with the activity result registry and callback
        googlePayViewModel.registerLauncher(
            registry,
            handleActivityResult
        )
    }
}
