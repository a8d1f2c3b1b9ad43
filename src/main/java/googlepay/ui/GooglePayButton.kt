/*
 * Shows a full-width Google Pay button and, beneath it, the decline reason whenever the collected
 * payment status is a declined one. The state flow is collected as Compose state, so each new
 * status recomposes the column and adds or removes the message.
 */
package googlepay.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import tokenization.PaymentStatus
import com.google.pay.button.PayButton

@Composable
fun GooglePayButton(
    allowedPaymentMethods: String,
    paymentStateFlow: StateFlow<PaymentStatus>,
    color: Color,
    onClick: () -> Unit
) {
    val state = paymentStateFlow.collectAsState()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PayButton(
            onClick,
            allowedPaymentMethods,
            Modifier
                .fillMaxWidth()
                .heightIn(min = 44.dp)
        )
        // The safe cast yields null for any status that is not declined, and a null reason also
        // hides the text.
        val reason = (state.value as? PaymentStatus.Declined)?.reason
        reason?.let {
            // The caller-supplied color applies only to this message, not to the button.
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = 12.dp),
                color = color
            )
        }
    }
}
