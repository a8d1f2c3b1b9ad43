/*
 * Zero-argument callback that forwards each call to handleComponentNotChecked on the receiver.
 */
package wallet

class HandleNotCheckedReference(private val receiver: InputFieldStyle) : () -> Unit {

    override fun invoke() {
        (receiver::handleComponentNotChecked)()
    }
}
