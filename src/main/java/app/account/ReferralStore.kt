package app.account

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The login screen's arguments (NavigationActions.login): sign-up mode and the referrer's email.
 */
data class ReferralStore(
    val isSignUpRequested: Boolean,
    private val referrer: String?,
) : NavArgs {
    fun referrerEmail(): String? = referrer

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReferralStore {
            bundle.setClassLoader(ReferralStore::class.java.classLoader)
            return ReferralStore(bundle.getBoolean("isSignUpMode", false), bundle.getString("referrer"))
        }
    }
}
