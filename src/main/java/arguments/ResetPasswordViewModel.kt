package arguments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The reset-password screen's arguments (NavigationActions.accountResetPassword): the token and uid
 * of the reset link.
 */
data class ResetPasswordViewModel(
    val token: String,
    val uid: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordViewModel {
            bundle.setClassLoader(ResetPasswordViewModel::class.java.classLoader)
            val token = requireNotNull(bundle.getString("token")) { "Required argument \"token\" is missing" }
            val uid = requireNotNull(bundle.getString("uid")) { "Required argument \"uid\" is missing" }
            return ResetPasswordViewModel(token, uid)
        }
    }
}
