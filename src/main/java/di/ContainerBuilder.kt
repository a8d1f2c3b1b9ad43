/*
 * Collects registrations in order and passes them to a new ParentContext on build. Each register
 * overload wraps a class, factory or ready instance in the matching Registration, appends it, and
 * returns it so callers can chain provides.
 */
package di

class ContainerBuilder : AppSession {
    private val registrations = mutableListOf<Registration>()

    inline fun <reified T : Any> register(): Registration {
        return register(T::class.java)
    }

    override fun <T : Any> register(c: Class<T>): Registration {
        val registration = ClassRegistration(c)
        registrations.add(registration)
        return registration
    }

    override fun <T : Any> register(create: (Context) -> T): Registration {
        val registration = FactoryRegistration(create)
        registrations.add(registration)
        return registration
    }

    override fun <T> register(instance: T): Registration {
        val registration = InstanceRegistration(instance)
        registrations.add(registration)
        return registration
    }

    override fun build(): ParentContext {
        return ParentContext(registrations)
    }
}
