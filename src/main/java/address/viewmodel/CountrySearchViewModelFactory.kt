/*
 * Builds CountrySearchViewModel for ViewModelProvider, taking its mappers and RTL flag from the DI
 * component and passing the style through unchanged. Any other requested class is rejected with
 * IllegalArgumentException.
 */
package address.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.address.model.AddressStyle
import com.garvatro.address.di.AddressDIComponent

class CountrySearchViewModelFactory internal constructor(
    private val diComponent: AddressDIComponent,
    private val style: AddressStyle,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts ViewModel itself or any supertype of
        // CountrySearchViewModel as modelClass, and the unchecked cast holds for those as well.
        return if (modelClass.isAssignableFrom(CountrySearchViewModel::class.java)) {
            CountrySearchViewModel(
                inputFieldStateMapper = diComponent.inputFieldStateMapper(),
                inputFieldStyleMapper = diComponent.inputFieldStyleMapper(),
                textLabelStyleMapper = diComponent.textLabelViewStyleMapper(),
                textLabelStateMapper = diComponent.textLabelStateMapper(),
                style = style,
                isRtl = diComponent.isRTL(),
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
