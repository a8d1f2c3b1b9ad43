/*
 * Turns a reported outcome into a stored error message and a new one-time event posted to
 * paymentState for observers.
 */
package solnonor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.recycler.OneTimeEvent;

import timber.log.Timber;

public final class SolnoNorViewModel extends ViewModel {

    private String errorMessage;
    private final MutableLiveData<OneTimeEvent<SolnoNorEventState>> paymentState = new MutableLiveData<>();

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final MutableLiveData<OneTimeEvent<SolnoNorEventState>> getPaymentState() {
        return paymentState;
    }

    public final void triggerPayment(SolnoNorEventState state, String errorMessage) {
        Timber.d(("======> triggerPaymentBySolnoNor EventState = " + state) + " errorMessage = " + errorMessage);
        if (state == SolnoNorEventState.PAY_GREEN_PAYMENT_SUCCESS) {
            // Success clears any earlier message so a later read does not show a stale error.
            this.errorMessage = null;
            this.paymentState.setValue(new OneTimeEvent<>(state, false));
            return;
        }
        // Stored before setValue, since LiveData notifies active observers inside setValue, which
        // must run on the main thread.
        this.errorMessage = errorMessage;
        this.paymentState.setValue(new OneTimeEvent<>(state, false));
    }
}
