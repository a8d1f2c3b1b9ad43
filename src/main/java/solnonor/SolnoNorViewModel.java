package solnonor;

import androidx.lifecycle.I_2;
import androidx.lifecycle.g0_2;

import app.recycler.OneTimeEvent;

import timber.log.Timber;

public final class SolnoNorViewModel extends g0_2 {

    private String errorMessage;
    private final I_2 paymentState = new I_2();

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final I_2 getPaymentState() {
        return paymentState;
    }

    /**
     * Publishes the outcome as a one-time event. A failure stores the given message; success
     * clears any earlier one.
     */
    public final void triggerPayment(SolnoNorEventState message, String errorMessage2) {
        Timber.d(("======> triggerPaymentBySolnoNor EventState = " + message) + " errorMessage = " + errorMessage2);
        this.paymentState.setValue(new OneTimeEvent(message, false, 2, null));
        if (message == SolnoNorEventState.PAY_GREEN_PAYMENT_SUCCESS) {
            this.errorMessage = null;
            return;
        }
        this.errorMessage = errorMessage2;
    }
}
