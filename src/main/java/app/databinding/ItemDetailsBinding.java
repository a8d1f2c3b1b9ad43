/*
 * Exposes an item's image and its name, price, old-price and detail labels from the itemDetails
 * layout, rooted in a ConstraintLayout. Both inflate and direct callers go through bind. bind
 * looks up the five children one after another and aborts with an exception naming the first id it
 * cannot find. Each field is final and set once, so the references stay those found at bind time
 * even if the tree later changes.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDetailsBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ImageView imageView;

  public final TextView nameLabel;

  public final TextView priceLabel;

  public final TextView oldPriceLabel;

  public final TextView detailLabel;

  private ItemDetailsBinding(ConstraintLayout root, ImageView imageView, TextView nameLabel,
      TextView priceLabel, TextView oldPriceLabel, TextView detailLabel) {
    this.root = root;
    this.imageView = imageView;
    this.nameLabel = nameLabel;
    this.priceLabel = priceLabel;
    this.oldPriceLabel = oldPriceLabel;
    this.detailLabel = detailLabel;
  }

  /**
   * The lookup order (image, name, price, old price, detail) decides which id the message names.
   * For example, with both price ids missing it reports itemDetailsPrice and never searches for
   * itemDetailsOldPrice.
   */
  public static ItemDetailsBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.itemDetailsImage;
      ImageView imageView = ViewBindings.findChildViewById(root, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.itemDetailsName;
      TextView nameLabel = ViewBindings.findChildViewById(root, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.itemDetailsPrice;
      TextView priceLabel = ViewBindings.findChildViewById(root, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.itemDetailsOldPrice;
      TextView oldPriceLabel = ViewBindings.findChildViewById(root, id);
      if (oldPriceLabel == null) {
        break missingId;
      }

      id = R.id.itemDetailsDetail;
      TextView detailLabel = ViewBindings.findChildViewById(root, id);
      if (detailLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new ItemDetailsBinding((ConstraintLayout) root, imageView, nameLabel, priceLabel,
          oldPriceLabel, detailLabel);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by hand afterwards so that bind
    // gets the inflated root, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.itemDetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
