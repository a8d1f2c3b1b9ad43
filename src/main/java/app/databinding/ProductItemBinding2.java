/*
 * Binds the product_item layout to a holder of sixteen child views under a ConstraintLayout root:
 * one image, eleven text views, two layout containers and two product control widgets. inflate
 * creates the tree and hands it to bind. bind resolves the sixteen ids in a fixed order, stops at
 * the first absent one, and builds the holder only when all are found, so every public field is
 * non-null. Nothing is cached between calls; each bind performs its own lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtonsLgep;
import com.renravia.labellevie.ui.components.productItem.ProductSelectButton;

public final class ProductItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Filled from id product_title.
   */
  @NonNull
  public final TextView titleText;

  /**
   * A LinearLayout found by id info_layout. Like every child it must lie below the root, since
   * findChildViewById never matches the root itself.
   */
  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final FrameLayout priceContainer;

  /**
   * The lookup result is cast to ProductQuantityButtonsLgep when it is assigned, so a different
   * view class under quantity_buttons throws ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final ProductQuantityButtonsLgep quantityButtons;

  /**
   * The same cast rule as quantityButtons applies here, for id select_button.
   */
  @NonNull
  public final ProductSelectButton selectButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView brandText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView stockText;

  @NonNull
  public final TextView weightText;

  @NonNull
  public final TextView originText;

  @NonNull
  public final TextView badgeText;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked every argument against null. The argument order must match the call in bind
   * exactly: many parameters share the type TextView, so a swap would still compile and bind the
   * wrong view.
   */
  private ProductItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbnail,
      @NonNull TextView titleText, @NonNull LinearLayout infoLayout,
      @NonNull FrameLayout priceContainer, @NonNull ProductQuantityButtonsLgep quantityButtons,
      @NonNull ProductSelectButton selectButton, @NonNull TextView nameText,
      @NonNull TextView brandText, @NonNull TextView priceText, @NonNull TextView unitText,
      @NonNull TextView oldPriceText, @NonNull TextView discountText, @NonNull TextView stockText,
      @NonNull TextView weightText, @NonNull TextView originText, @NonNull TextView badgeText) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.infoLayout = infoLayout;
    this.priceContainer = priceContainer;
    this.quantityButtons = quantityButtons;
    this.selectButton = selectButton;
    this.nameText = nameText;
    this.brandText = brandText;
    this.priceText = priceText;
    this.unitText = unitText;
    this.oldPriceText = oldPriceText;
    this.discountText = discountText;
    this.stockText = stockText;
    this.weightText = weightText;
    this.originText = originText;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns the parent when asked to attach, so inflating with false and adding
    // by hand keeps the root pointing at the item's own ConstraintLayout. The addView below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in this order. If both thumbnail and badge_text are absent, id still holds
      // thumbnail when the block is left, so the message names thumbnail.
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.price_container;
      FrameLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.quantity_buttons;
      ProductQuantityButtonsLgep quantityButtons = ViewBindings.findChildViewById(rootView, id);
      if (quantityButtons == null) {
        break missingId;
      }

      id = R.id.select_button;
      ProductSelectButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.brand_text;
      TextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.old_price_text;
      TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.stock_text;
      TextView stockText = ViewBindings.findChildViewById(rootView, id);
      if (stockText == null) {
        break missingId;
      }

      id = R.id.weight_text;
      TextView weightText = ViewBindings.findChildViewById(rootView, id);
      if (weightText == null) {
        break missingId;
      }

      id = R.id.origin_text;
      TextView originText = ViewBindings.findChildViewById(rootView, id);
      if (originText == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if product_item's root is not a ConstraintLayout;
      // the arguments follow the constructor's parameter order.
      return new ProductItemBinding2((ConstraintLayout) rootView, thumbnail, titleText, infoLayout,
          priceContainer, quantityButtons, selectButton, nameText, brandText, priceText, unitText,
          oldPriceText, discountText, stockText, weightText, originText, badgeText);
    }
    // This is reached only through a break, with id set to the lookup that failed. getResourceName
    // expands it into a package-qualified name, such as one ending in id/stock_text, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
