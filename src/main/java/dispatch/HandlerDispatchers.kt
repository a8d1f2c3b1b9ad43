package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerDispatchers {

  /** Dispatcher on an async handler of the main looper, or null if it could not be created. */
  val main: MainDispatcher? = runCatching {
    // Any failure here, including reflection errors, leaves main null instead of failing
    // initialization of this object.
    HandlerContext(createHandler(Looper.getMainLooper(), true))
  }.getOrNull()

  /**
   * Creates a [Handler] for [looper]. If [async] is set, it uses `Handler.createAsync` on API 28+
   * and the (Looper, Callback, Boolean) constructor below that, falling back to a plain handler.
   */
  fun createHandler(looper: Looper, async: Boolean): Handler {
    return if (async) {
      if (Build.VERSION.SDK_INT >= 28) { // SDK >= P
        // On API 28+ a failed reflective lookup or call is thrown to the caller, with no
        // plain-handler fallback.
        val createAsyncMethod = Handler::class.java.getDeclaredMethod(
          "createAsync",
          Looper::class.java,
        )
        createAsyncMethod.invoke(null, looper) as Handler
      } else {
        val constructor = try {
          Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.java,
          )
        } catch (e: NoSuchMethodException) {
          // Returns from createHandler itself, giving a plain handler when the three-argument
          // constructor is absent.
          return Handler(looper)
        }
        constructor.newInstance(looper, null, true)
      }
    } else {
      Handler(looper)
    }
  }

  /**
   * Creates a dispatcher for the specified [Handler], with an optional [name].
   *
   * @see HandlerDispatchers.createHandler
   */
  fun createHandlerDispatcher(
    handler: Handler,
    name: String? = null,
  ): MainDispatcher = HandlerContext(handler, name)

  @Volatile
  private var choreographer: Choreographer? = null
}
