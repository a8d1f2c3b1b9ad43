/*
 * Zero-argument callback that forwards each call to invokePaymentAttempt on the receiver.
 */
package wallet

class InvokePaymentAttemptReference(private val receiver: InputFieldStyle) : () -> Unit {

    override fun invoke() {
        (receiver::invokePaymentAttempt)()
    }
}
