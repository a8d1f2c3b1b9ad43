/*
 * Binds the promoCode layout under a ConstraintLayout root. It holds a custom onboarding
 * promo-code view, an apply button, a code input, and two TextViews for an error and a hint.
 * inflate creates the view, and bind fills the fields only when all five children exist.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodeView;

/**
 * The fields are public and final, so callers read the views directly; beyond getRoot, the holder
 * carries no behavior of its own.
 */
public final class PromoCodeBinding implements ViewBinding {
    public final Button applyButton;
    public final EditText codeField;
    public final TextView errorView;
    public final OnboardingPromoCodeView promoCodeView;
    public final TextView hintView;

    private final ConstraintLayout root;

    private PromoCodeBinding(
            ConstraintLayout root,
            OnboardingPromoCodeView promoCodeView,
            Button applyButton,
            EditText codeField,
            TextView errorView,
            TextView hintView
    ) {
        this.root = root;
        this.promoCodeView = promoCodeView;
        this.applyButton = applyButton;
        this.codeField = codeField;
        this.errorView = errorView;
        this.hintView = hintView;
    }

    public static PromoCodeBinding bind(View view) {
        int id = R.id.promoCodeView;
        // The custom OnboardingPromoCodeView is looked up first. A layout missing it is reported
        // under promoCodeView even if other children are also absent.
        OnboardingPromoCodeView promoCodeView = ViewBindings.findChildViewById(view, id);
        if (promoCodeView != null) {
            id = R.id.applyButton;
            Button applyButton = ViewBindings.findChildViewById(view, id);
            if (applyButton != null) {
                id = R.id.codeField;
                EditText codeField = ViewBindings.findChildViewById(view, id);
                if (codeField != null) {
                    id = R.id.errorView;
                    TextView errorView = ViewBindings.findChildViewById(view, id);
                    if (errorView != null) {
                        // The hint uses the ID promoHintView, while the error text uses the
                        // generic errorView ID.
                        id = R.id.promoHintView;
                        TextView hintView = ViewBindings.findChildViewById(view, id);
                        if (hintView != null) {
                            // This cast succeeds only if the layout root is a ConstraintLayout.
                            return new PromoCodeBinding(
                                    (ConstraintLayout) view,
                                    promoCodeView,
                                    applyButton,
                                    codeField,
                                    errorView,
                                    hintView);
                        }
                    }
                }
            }
        }

        // For example, if errorView is absent, id is R.id.errorView and the message is the fixed
        // prefix followed by that ID's package:id/entry name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static PromoCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View view = inflater.inflate(R.layout.promoCode, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
