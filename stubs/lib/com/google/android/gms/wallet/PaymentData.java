// Stand-in for Google Pay (play-services-wallet is not served): the payment data Google Pay
// returns, as the JSON of the Google Pay API.
package com.google.android.gms.wallet;

public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData fromJson(String json) {
        return new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
