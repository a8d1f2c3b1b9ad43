/*
 * Builds its object lazily through the factory; a null result isn't cached, so the factory reruns.
 */
package di

class FactoryRegistration(private val create: (Context) -> Any?) : Registration() {
    private var obj: Any? = null

    override fun resolve(provider: Context): Any? {
        if (obj != null) return obj
        obj = create.invoke(provider)
        return obj
    }
}
