/*
 * Builds DeliveryViewModel instances carrying the B2B flag, so a ViewModelProvider can pass the
 * flag to the view model's constructor.
 */
package app.delivery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DeliveryViewModelFactory(
    private val isB2b: Boolean,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(DeliveryViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                DeliveryViewModel(
                    isB2b,
                ) as T
            } else {
                // Any class that DeliveryViewModel cannot be assigned to is rejected.
                throw IllegalArgumentException("Unknown ViewModel class")
            }

}
