/*
 * Binds the paymentMethods layout under a LinearLayout root. It holds two underlined link buttons,
 * a label, three selectable payment option buttons, the LinearLayout that contains the options,
 * and a select button. bind walks eight IDs in order and constructs the holder only after the last
 * one succeeds. inflate ends by calling bind, so its result always has every field set.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.SelectButton;
import com.renravia.labellevie.ui.components.SelectableButton;
import com.renravia.labellevie.ui.components.SelectableButtonGPay;
import com.renravia.labellevie.ui.components.UnderlinedButton;


/**
 * The option buttons use custom component types: googlePayButton has its own SelectableButtonGPay
 * type, while cardButton and bankButton share SelectableButton. Each lookup result is assigned to
 * a typed local, so a view with the right ID but an incompatible class fails with
 * ClassCastException, not with the missing-view message.
 */
public final class PaymentMethodsBinding implements ViewBinding {
    public final SelectableButton bankButton;
    public final SelectableButton cardButton;
    public final UnderlinedButton firstLinkButton;
    public final SelectableButtonGPay googlePayButton;
    public final TextView labelView;
    public final LinearLayout optionsLayout;
    public final SelectButton selectButton;
    public final UnderlinedButton secondLinkButton;

    /**
     * root and optionsLayout are both LinearLayouts. root is the passed view itself, while
     * optionsLayout is a descendant found under paymentOptionsLayout.
     */
    private final LinearLayout root;

    private PaymentMethodsBinding(
            LinearLayout root,
            UnderlinedButton firstLinkButton,
            UnderlinedButton secondLinkButton,
            TextView labelView,
            SelectableButton cardButton,
            SelectableButtonGPay googlePayButton,
            SelectableButton bankButton,
            LinearLayout optionsLayout,
            SelectButton selectButton
    ) {
        this.root = root;
        this.firstLinkButton = firstLinkButton;
        this.secondLinkButton = secondLinkButton;
        this.labelView = labelView;
        this.cardButton = cardButton;
        this.googlePayButton = googlePayButton;
        this.bankButton = bankButton;
        this.optionsLayout = optionsLayout;
        this.selectButton = selectButton;
    }

    public static PaymentMethodsBinding bind(View view) {
        // The link buttons, label and options layout use payment-prefixed IDs. The option buttons
        // and selectButton use unprefixed IDs.
        int id = R.id.firstPaymentLinkButton;
        UnderlinedButton firstLinkButton = ViewBindings.findChildViewById(view, id);
        if (firstLinkButton != null) {
            id = R.id.secondPaymentLinkButton;
            UnderlinedButton secondLinkButton = ViewBindings.findChildViewById(view, id);
            if (secondLinkButton != null) {
                id = R.id.paymentLabelView;
                TextView labelView = ViewBindings.findChildViewById(view, id);
                if (labelView != null) {
                    id = R.id.cardButton;
                    SelectableButton cardButton = ViewBindings.findChildViewById(view, id);
                    if (cardButton != null) {
                        id = R.id.googlePayButton;
                        SelectableButtonGPay googlePayButton = ViewBindings.findChildViewById(view, id);
                        if (googlePayButton != null) {
                            id = R.id.bankButton;
                            SelectableButton bankButton = ViewBindings.findChildViewById(view, id);
                            if (bankButton != null) {
                                id = R.id.paymentOptionsLayout;
                                LinearLayout optionsLayout = ViewBindings.findChildViewById(view, id);
                                if (optionsLayout != null) {
                                    id = R.id.selectButton;
                                    SelectButton selectButton = ViewBindings.findChildViewById(view, id);
                                    // This is the eighth and last check. For example, if only
                                    // selectButton is missing, seven lookups succeed and the
                                    // exception names selectButton.
                                    if (selectButton != null) {
                                        return new PaymentMethodsBinding(
                                                (LinearLayout) view,
                                                firstLinkButton,
                                                secondLinkButton,
                                                labelView,
                                                cardButton,
                                                googlePayButton,
                                                bankButton,
                                                optionsLayout,
                                                selectButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static PaymentMethodsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view; it is added to parent only when attachToParent is
        // true, and only then bound.
        View view = inflater.inflate(R.layout.paymentMethods, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
