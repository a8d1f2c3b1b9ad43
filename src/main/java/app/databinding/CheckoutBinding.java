/*
 * Binds the checkout screen: a ConstraintLayout root with sixteen children found by ID. These are
 * the cart sections (products, delivery, options, cutlery, payment method, promo code and
 * summary), a scroll container, footer and payment label texts, a Play services wallet PayButton,
 * a confirm button, a progress bar, status text, a checkout toolbar and a plain placeholder view.
 * inflate hands the new tree to bind. bind fills local variables one at a time and builds the
 * binding only after all sixteen are found, so a caller never gets an object with a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.ToolbarCheckout;
import com.renravia.labellevie.ui.components.cart.CartAddCutleryView;
import com.renravia.labellevie.ui.components.cart.CartDeliveryView;
import com.renravia.labellevie.ui.components.cart.CartOptionsView;
import com.renravia.labellevie.ui.components.cart.CartPaymentMethodView;
import com.renravia.labellevie.ui.components.cart.CartProductsView;
import com.renravia.labellevie.ui.components.cart.CartPromoCodeView;
import com.renravia.labellevie.ui.components.cart.CartSummaryView;
import com.google.android.gms.wallet.button.PayButton;

public final class CheckoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CartAddCutleryView addCutlery;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final CartDeliveryView delivery;

  @NonNull
  public final TextView footerText;

  /**
   * Typed as a plain View, so any widget that carries the placeholder ID passes bind. Nothing in
   * this class limits what kind of view the layout puts there.
   */
  @NonNull
  public final View placeholder;

  @NonNull
  public final PayButton payButton;

  @NonNull
  public final TextView paymentLabel;

  @NonNull
  public final CartPaymentMethodView paymentMethod;

  @NonNull
  public final CartOptionsView options;

  @NonNull
  public final CartProductsView products;

  @NonNull
  public final CartPromoCodeView promoCode;

  @NonNull
  public final CartSummaryView summary;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ToolbarCheckout toolbar;

  /**
   * The parameters follow the lookup order in bind, not the field order above. bind is the only
   * caller of this private constructor, so a new view must be added to the parameter list, the
   * assignment block and the final call in bind together.
   */
  private CheckoutBinding(@NonNull ConstraintLayout rootView, @NonNull View placeholder,
      @NonNull CartAddCutleryView addCutlery, @NonNull ScrollView scroll,
      @NonNull CartDeliveryView delivery, @NonNull CartOptionsView options,
      @NonNull CartPaymentMethodView paymentMethod, @NonNull CartProductsView products,
      @NonNull CartPromoCodeView promoCode, @NonNull CartSummaryView summary,
      @NonNull TextView footerText, @NonNull PayButton payButton, @NonNull TextView paymentLabel,
      @NonNull Button confirmButton, @NonNull ProgressBar progress, @NonNull TextView statusText,
      @NonNull ToolbarCheckout toolbar) {
    this.rootView = rootView;
    this.addCutlery = addCutlery;
    this.confirmButton = confirmButton;
    this.delivery = delivery;
    this.footerText = footerText;
    this.placeholder = placeholder;
    this.payButton = payButton;
    this.paymentLabel = paymentLabel;
    this.paymentMethod = paymentMethod;
    this.options = options;
    this.products = products;
    this.promoCode = promoCode;
    this.summary = summary;
    this.scroll = scroll;
    this.progress = progress;
    this.statusText = statusText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root manually afterwards. If attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The lookups run in a fixed order from placeholder to toolbar, and the first failure ends the
    // block. For example, if both payButton and toolbar are absent, the exception names payButton,
    // and toolbar is never searched.
    missingId: {
      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.addCutlery;
      CartAddCutleryView addCutlery = ViewBindings.findChildViewById(rootView, id);
      if (addCutlery == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.delivery;
      CartDeliveryView delivery = ViewBindings.findChildViewById(rootView, id);
      if (delivery == null) {
        break missingId;
      }

      id = R.id.options;
      CartOptionsView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.paymentMethod;
      CartPaymentMethodView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.products;
      CartProductsView products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.promoCode;
      CartPromoCodeView promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.summary;
      CartSummaryView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.payButton;
      // findChildViewById is generic, so assigning its result to PayButton adds a cast. If the
      // payButton ID belongs to a view of another class, this line throws ClassCastException
      // instead of the missing-view NullPointerException below.
      PayButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.paymentLabel;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarCheckout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // footerText, paymentLabel and statusText are all TextView and sit at different positions,
      // so moving one of them would still compile. The ConstraintLayout cast runs only after every
      // lookup succeeds, so a wrong root type shows up as ClassCastException here.
      return new CheckoutBinding((ConstraintLayout) rootView, placeholder, addCutlery, scroll,
          delivery, options, paymentMethod, products, promoCode, summary, footerText, payButton,
          paymentLabel, confirmButton, progress, statusText, toolbar);
    }
    // id holds the last ID tried, which is the one whose lookup returned null. It is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
