/*
 * Returns the same supplied instance on every resolve, ignoring the context.
 */
package di

class InstanceRegistration : Registration {
    private var obj: Any? = null

    constructor(obj: Any?) {
        this.obj = obj
    }

    override fun resolve(provider: Context): Any? {
        return obj
    }
}
