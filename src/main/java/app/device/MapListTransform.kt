/*
 * Applies the given transform to each list element, keeping their order.
 */
package app.device

internal class MapListTransform<T, U>(private val transform: (T) -> U) : (List<T>) -> List<U> {
    override fun invoke(from: List<T>): List<U> {
        return from.map {
            transform(it)
        }
    }
}
