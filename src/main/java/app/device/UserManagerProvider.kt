package app.device

import android.content.Context
import android.os.UserManager

class UserManagerProvider(private val context: Context) : (Any?) -> UserManager {
  /**
   * The argument is ignored, and a null service makes the cast throw.
   */
  override fun invoke(arg: Any?): UserManager {
    return context.getSystemService(Context.USER_SERVICE) as UserManager
  }
}
