package app.address.navigation

import app.address.model.CountryPickerType
import kotlinx.serialization.Serializable

/**
 * Navigation destinations of the address screens.
 *
 * [CountryPicker] is [kotlinx.serialization.Serializable] so that its arguments
 * can be decoded from a back stack entry.
 */
@Serializable
internal sealed class Screen(val route: String) {

    data object AddressEdit : Screen("ckoAddressEdit")

    /**
     * Must stay serializable, because the destination decodes its type argument from the back
     * stack entry.
     */
    @Serializable
    data class CountryPicker(val type: CountryPickerType) : Screen("ckoCountryPicker")
}
