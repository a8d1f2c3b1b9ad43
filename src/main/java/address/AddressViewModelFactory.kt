/*
 * Creates AddressViewModel through dependency injection. Each create call first injects this
 * factory, then builds a fresh ComponentProvider and returns its component as the view model.
 */
package address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.payment.ComponentInjector
import app.inject.Injectable
import app.payment.ComponentProvider
import javax.inject.Inject
import javax.inject.Provider

class AddressViewModelFactory internal constructor(
    private val injector: ComponentInjector
) : ViewModelProvider.Factory, Injectable {

    @Inject
    lateinit var subComponentProvider: Provider<ComponentProvider.Builder>

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>
    ): T {
        // Must run before subComponentProvider is read, or the lateinit access throws.
        injector.inject(this)
        if (modelClass.isAssignableFrom(AddressViewModel::class.java)) {
            return subComponentProvider
                .get()
                .build()
                .component() as T
        }
        // Reached for any class that AddressViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
