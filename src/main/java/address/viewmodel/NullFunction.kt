/*
 * A one-argument function that ignores its input and always returns null, shared through a single
 * instance.
 */
package address.viewmodel

internal class NullFunction : Function1<Any?, Any?> {
    companion object {
        val instance = NullFunction()
    }

    override fun invoke(p1: Any?): Any? {
        return null
    }
}
