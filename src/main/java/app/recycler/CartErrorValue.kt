package app.recycler

/**
 * A one-time event whose value can also be read without consuming it (peekContent).
 */
class CartErrorValue<out T>(val value: T) : OneTimeEvent<T>(value) {

    fun peekContent(): T = value
}
