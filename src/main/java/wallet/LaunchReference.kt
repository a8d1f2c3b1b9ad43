/*
 * Function object that launches the wrapped ActivityResultLauncher with each PaymentData task;
 * GooglePayController passes it to requestPayment as the completion handler.
 */
package wallet

import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData

class LaunchReference(private val receiver: ActivityResultLauncher<Task<PaymentData>>) : (Task<PaymentData>) -> Unit {

    override fun invoke(p0: Task<PaymentData>) {
        receiver.launch(p0)
    }
}
