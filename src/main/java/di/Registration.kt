/*
 * Base for registrations: resolve supplies an object for a context, and provides records service
 * classes in a set, returning this for chaining.
 */
package di

import java.lang.reflect.InvocationTargetException

abstract class Registration {
    val services = mutableSetOf<Class<*>>()

    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    abstract fun resolve(context: Context): Any?

    inline fun <reified TService : Any> provides(): Registration = provides(TService::class.java)

    fun <TService> provides(c: Class<TService>): Registration {
        services.add(c)
        return this
    }
}
