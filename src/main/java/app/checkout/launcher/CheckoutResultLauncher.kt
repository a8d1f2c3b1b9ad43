/*
 * Connects a Google Pay result observer to an activity-like context. The constructor checks that
 * the context is a ViewModelStoreOwner, ActivityResultRegistryOwner and LifecycleOwner. It builds
 * the GooglePayObserver from the context's ViewModelProvider and result registry, then adds the
 * observer to the context's lifecycle. getResultFlow hands out the observer's pay launcher.
 */
package app.checkout.launcher

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.activity.result.ActivityResultRegistryOwner
import app.googlepay.GooglePayClient
import app.checkout.result.GooglePayObserver
import com.garvatro.components.interfaces.error.CheckoutError
import com.garvatro.components.interfaces.error.CheckoutErrorCode
import com.garvatro.components.interfaces.error.CheckoutErrorDetails

class CheckoutResultLauncher(
  context: Context,
  handleActivityResult: (requestCode: Int, resultData: Intent?) -> Unit,
) {
  private var errorCallback: ((CheckoutError) -> Unit)? = null
  private val resultObserver: GooglePayObserver

  init {
    try {
      // The lazy message block throws CheckoutError itself, so a wrong context fails with that
      // error instead of IllegalArgumentException.
      require(
        context is ViewModelStoreOwner &&
          context is ActivityResultRegistryOwner &&
          context is LifecycleOwner,
      ) {
        throw CheckoutError.Integration(
          "Context must implement ViewModelStoreOwner and ActivityResultRegistryOwner",
          CheckoutErrorCode.CONFIGURATION_INVALID,
          CheckoutErrorDetails.Integration("", "", null),
        )
      }

      resultObserver = GooglePayObserver(
        viewModelProvider = ViewModelProvider(context),
        registry = context.activityResultRegistry,
        handleActivityResult = { code, data -> handleActivityResult(code as Int, data as Intent?) },
      )
    } catch (exception: CheckoutError) {
      errorCallback?.invoke(exception)
      // Rethrowing makes construction fail, so no launcher exists without an observer.
      throw exception
    }
    (context as LifecycleOwner).lifecycle.addObserver(resultObserver)
  }

  fun getResultFlow(): GooglePayClient = resultObserver.getPayLauncher()
  fun setErrorCallback(function: ((CheckoutError) -> Unit)?) {
    errorCallback = function
  }
}
