/*
 * Wraps a value meant to be consumed once: the first read through getContentIfNotHandled or
 * contentIfNotHandled returns it and marks it handled, and later reads return null.
 */
package app.recycler

open class OneTimeEvent<out T>(val content: T, private var isHandled: Boolean = false) {

    fun getContentIfNotHandled(): T? {
        return if (isHandled) {
            null
        } else {
            isHandled = true
            content
        }
    }

    /**
     * The same read as getContentIfNotHandled(), in property form.
     */
    val contentIfNotHandled: T?
        @JvmName("contentIfNotHandled") get() = getContentIfNotHandled()

    fun isHandled(): Boolean {
        return isHandled
    }
}
