package app.util2

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.resources.NavigationActions
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Order
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import timber.log.Timber

/**
 * Finds the main navigation host fragment from the activity.
 */
fun FragmentActivity.findNavHostFragment(): NavHostFragment {
    // The as cast throws if the fragment is missing or is not a NavHostFragment.
    val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    return navHostFragment
}

/**
 * Finds the main navigation controller from the activity.
 */
fun FragmentActivity.findNavController(): NavController {
    return findNavHostFragment().navController
}

/**
 * Reads a value from the current back stack entry's saved state.
 * Returns null if there is no current entry or no value for the key.
 */
fun Fragment.getSavedStateValue(key: String): Any? =
    NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.get<Any?>(key)

/**
 * Same as [getSavedStateValue].
 */
fun Fragment.readSavedStateValue(key: String): Any? = getSavedStateValue(key)

/**
 * Writes a value to the current back stack entry's saved state.
 */
fun Fragment.setSavedStateValue(key: String, value: Any?) {
    // If either call in the chain returns null, the write is skipped silently.
    NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.set(key, value)
}

/**
 * Writes a value to the previous back stack entry's saved state.
 */
fun Fragment.setCurrentSavedStateValue(key: String, value: Any?) {
    // Differs from setSavedStateValue only in writing to the previous entry; nulls skip the write.
    NavHostFragment.findNavController(this).previousBackStackEntry?.savedStateHandle?.set(key, value)
}

/**
 * Navigates to a destination through the activity's navigation controller.
 */
fun Fragment.navigateTo(@IdRes destinationId: Int) {
    // requireActivity throws if the fragment is detached; that exception is not caught here.
    requireActivity().navigateToDestinationSafely(destinationId)
}

fun FragmentActivity.navigateToDestinationSafely(@IdRes destinationId: Int, args: Bundle? = null) {
    try {
        // Any navigation exception is logged and recorded, never rethrown.
        findNavController().navigate(destinationId, args)
    } catch (e: Exception) {
        Timber.e(e, "Failed to navigate")
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Navigates using typed Directions on MainActivity's NavHost.
 */
fun Fragment.navigateToDirections(directions: NavDirections) {
    requireActivity().navigateToDirectionsSafely(directions)
}

fun FragmentActivity.navigateToDirectionsSafely(directions: NavDirections) {
    try {
        // Failures are logged with the directions object and recorded to Crashlytics, not
        // rethrown.
        findNavController().navigate(directions)
    } catch (e: Exception) {
        Timber.e(e, "Failed to navigate to %s", directions)
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Navigates back to the Home fragment by popping back stack until home destination.
 */
fun Fragment.navigateBackToHome() {
    try {
        // This catch covers requireActivity failing on a detached fragment; pop failures are
        // caught inside.
        requireActivity().popBackStackToHome()
    } catch (e: Exception) {
        Timber.e(e, "Failed to navigate back to home fragment")
        // Logs a breadcrumb message before the exception so the report carries context.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Failed to navigate back to home fragment")
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Pops back stack until no previous entry is left.
 */
fun FragmentActivity.popBackStackToHome() {
    try {
        val navController = findNavController()
        while (navController.previousBackStackEntry != null) {
            navController.popBackStack()
        }
    } catch (e: Exception) {
        Timber.e(e, "Failed to navigate back to home fragment")
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Navigates to Home if user is logged in, otherwise to Login screen.
 */
fun Fragment.navigateToHomeOrLogin() {
    requireActivity().navigateToHomeOrLoginActivity()
}

/**
 * Opens the cart drawer (the guest cart when signed out); outside MainActivity, Home if logged in, otherwise Login.
 */
fun FragmentActivity.navigateToHomeOrLoginActivity() {
    if (this is com.renravia.labellevie.ui.MainActivity) {
        openCartDrawer()
    } else if (MemberRepository.isLoggedIn()) {
        navigateToDestinationSafely(R.id.A1)
    } else {
        navigateToDirectionsSafely(NavigationActions.loginDirections())
    }
}

/**
 * Navigates to the select credit card screen.
 */
fun FragmentActivity.navigateToCreditCards() {
    Timber.d("====> navigateToCreditCards")
    val args = Bundle().apply {
        putBoolean("isSelectMode", true)
    }
    try {
        navigateToDestinationSafely(R.id.creditCardsFragment, args)
    } catch (e: Exception) {
        Timber.e(e, "====> Failed to navigate to creditCardsFragment from MainActivity")
    }
}

/**
 * Navigates to the order success screen.
 */
fun FragmentActivity.navigateToOrderSuccess(order: Order?) {
    Timber.d("====> navigateToOrderSuccess: order=$order")
    val args = Bundle().apply {
        // A null order still navigates, with empty strings and both flags false.
        putString("orderAddress", order?.shippingAddress?.toString() ?: "")
        putString("orderSlot", order?.shippingTimeFormated ?: "")
        // The amount goes through formatPrice, so 12.5 becomes "12,50€" and 12 becomes "12€".
        putString("orderTotal", order?.amount?.formatBigDecimalPrice() ?: "")
        putBoolean("showTrustpilot", order?.displayTrustpilot ?: false)
        putBoolean("showRatingAppDialog", order?.displayRateStore ?: false)
    }
    try {
        navigateToDestinationSafely(R.id.orderSuccessFragment, args)
    } catch (e: Exception) {
        Timber.e(e, "====> Failed to navigate to orderSuccessFragment from MainActivity")
    }
}

/**
 * The helpers above in the form the screens call them, e.g. `NavExtensions.navigateTo(fragment, id)`.
 */
object NavExtensions {
    fun navigateTo(fragment: Fragment, @IdRes destinationId: Int) = fragment.navigateTo(destinationId)
    fun navigateToDestinationSafely(activity: FragmentActivity, @IdRes destinationId: Int, args: Bundle? = null) =
        activity.navigateToDestinationSafely(destinationId, args)
    fun navigateToDirections(fragment: Fragment, directions: NavDirections) = fragment.navigateToDirections(directions)
    fun navigateToDirectionsSafely(activity: FragmentActivity, directions: NavDirections) = activity.navigateToDirectionsSafely(directions)
    fun navigateBackToHome(fragment: Fragment) = fragment.navigateBackToHome()
    fun popBackStackToHome(activity: FragmentActivity) = activity.popBackStackToHome()
    fun navigateToHomeOrLogin(fragment: Fragment) = fragment.navigateToHomeOrLogin()
    fun navigateToHomeOrLoginActivity(activity: FragmentActivity) = activity.navigateToHomeOrLoginActivity()
    fun navigateToCreditCards(activity: FragmentActivity) = activity.navigateToCreditCards()
    fun navigateToOrderSuccess(activity: FragmentActivity, order: Order?) = activity.navigateToOrderSuccess(order)
    fun getSavedStateValue(fragment: Fragment, key: String): Any? = fragment.getSavedStateValue(key)
    fun <T> getSavedStateFromFragment(fragment: Fragment, key: String): T? {
        @Suppress("UNCHECKED_CAST")
        return fragment.getSavedStateValue(key) as? T
    }
    fun setCurrentSavedStateValue(fragment: Fragment, key: String, value: Any?) = fragment.setCurrentSavedStateValue(key, value)
}
