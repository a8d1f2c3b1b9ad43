/*
 * Adapts a CheckoutError callback into a call to handleCoordinatorError on the wrapped
 * InputFieldStyle.
 */
package wallet

import com.garvatro.components.interfaces.error.CheckoutError

class CoordinatorErrorReference(private val receiver: InputFieldStyle) : (CheckoutError) -> Unit {

    override fun invoke(p0: CheckoutError) {
        (receiver::handleCoordinatorError)(p0)
    }
}
