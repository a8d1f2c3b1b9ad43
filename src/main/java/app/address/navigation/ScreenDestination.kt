/*
 * Renders the country picker destination. invoke decodes a Screen.CountryPicker from the back
 * stack entry and uses its type to pick one of the two injected view states and a matching
 * composable. It passes those, with the view model held in transitionSpec, to ScreenHost, whose
 * back callback pops the nav controller.
 */
package app.address.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import address.viewmodel.CountrySearchViewModel
import app.address.model.CountryPickerType
import app.address.ui.AddressEditComposable
import app.address.ui.CountryPickerComposable
import app.address.ui.ScreenHost
import app.address.state.ViewState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.toRoute
import app.address.navigator.AddressNavigator

/**
 * Content of the [Screen.CountryPicker] destination.
 *
 * Decodes the picker type from the back stack entry and renders the matching
 * state inside a [ScreenHost]; going back pops the back stack.
 */
internal class ScreenDestination(
    private val navigator: AddressNavigator,
    private val primaryState: State<ViewState>,
    private val secondaryState: State<ViewState>,
    private val transitionSpec: CountrySearchViewModel,
    private val navController: NavController,
) : @Composable (
    NavBackStackEntry,
) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // Decoding the type argument from the entry relies on Screen.CountryPicker being
        // @Serializable.
        val parameterized = backStackEntry.toRoute<Screen.CountryPicker>()

        val screen = parameterized.type
        // Reading .value inside this composable makes it recompose when the selected state
        // changes; Billing takes primaryState and Shipping takes secondaryState.
        val state = when (screen) {
            CountryPickerType.Billing -> primaryState
            CountryPickerType.Shipping -> secondaryState
        }.value

        // Both when expressions must cover every CountryPickerType, so a new type needs a branch
        // in each.
        val content = when (screen) {
            CountryPickerType.Billing -> AddressEditComposable(navigator)
            CountryPickerType.Shipping -> CountryPickerComposable(navigator)
        }

        return ScreenHost(transitionSpec, screen, state, content) {
            navController.popBackStack()
        }
    }

}
