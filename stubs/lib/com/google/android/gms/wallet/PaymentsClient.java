// Stand-in for Google Pay (play-services-wallet is not served): without Google Play services there
// is no Google Pay on the device, so the client answers "not ready" and the app hides its button.
package com.google.android.gms.wallet;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private final Context context;
    private final int environment;

    PaymentsClient(Context context, int environment) {
        this.context = context;
        this.environment = environment;
    }

    /** Not ready; answered later, as Play services answers over IPC. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.call(ANSWERS, () -> false);
    }

    private static final java.util.concurrent.Executor ANSWERS = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "wallet-stand-in");
        thread.setDaemon(true);
        return thread;
    });
}
