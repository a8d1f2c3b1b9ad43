// Stand-in for Google Pay (play-services-wallet is not served): the Google Pay button, a plain
// clickable frame that keeps the options it was initialised with.
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PayButton extends FrameLayout {
    private ButtonOptions options;

    public PayButton(Context context) {
        super(context);
    }

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(ButtonOptions options) {
        this.options = options;
        setClickable(true);
    }

    public ButtonOptions getButtonOptions() {
        return options;
    }
}
