// Stands in for AppsFlyer's optional licence-verification add-on (com.appsflyer.lvl), which Maven does not serve.
// The AppsFlyer SDK links against it; a device without the add-on fails the check, so this one does too.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        throw new UnsupportedOperationException("licence verification is not available");
    }
}
