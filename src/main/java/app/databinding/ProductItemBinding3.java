/*
 * Binds a product card from the productItem layout with a FrameLayout root. It holds a name label,
 * two LinearLayout rows and their labels, a ProductQuantityButtons control, price, old-price and
 * stock labels, an image and a badge container. bind resolves all fourteen children in declaration
 * order and throws for the first one that is absent; only then does the private constructor store
 * them. inflate is the usual entry point: it builds the tree, optionally adds it to the parent,
 * and hands it to bind. Rows and labels are each found by their own id, and nothing checks that a
 * label sits inside a particular row.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons;

public final class ProductItemBinding3 implements ViewBinding {
  private final FrameLayout root;

  public final TextView nameLabel;

  /**
   * Typed as LinearLayout; the view under productItemFirstRow must be one, or the assignment in
   * bind throws ClassCastException.
   */
  public final LinearLayout firstRow;

  public final TextView firstRowLabel;

  public final TextView secondRowLabel;

  public final TextView thirdRowLabel;

  /**
   * Same typing rule as firstRow, but for productItemSecondRow.
   */
  public final LinearLayout secondRow;

  public final TextView fourthLabel;

  public final TextView fifthLabel;

  /**
   * A custom view class; the view under productItemQuantityButtons must be of this type, or bind
   * throws ClassCastException at assignment.
   */
  public final ProductQuantityButtons quantityButtons;

  public final TextView priceLabel;

  public final TextView oldPriceLabel;

  public final TextView stockLabel;

  public final ImageView productImage;

  /**
   * Looked up by id like the other children, unlike root, which is the view handed to bind.
   */
  public final FrameLayout badgeContainer;

  private ProductItemBinding3(FrameLayout root, TextView nameLabel, LinearLayout firstRow,
      TextView firstRowLabel, TextView secondRowLabel, TextView thirdRowLabel,
      LinearLayout secondRow, TextView fourthLabel, TextView fifthLabel,
      ProductQuantityButtons quantityButtons, TextView priceLabel, TextView oldPriceLabel,
      TextView stockLabel, ImageView productImage, FrameLayout badgeContainer) {
    this.root = root;
    this.nameLabel = nameLabel;
    this.firstRow = firstRow;
    this.firstRowLabel = firstRowLabel;
    this.secondRowLabel = secondRowLabel;
    this.thirdRowLabel = thirdRowLabel;
    this.secondRow = secondRow;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.quantityButtons = quantityButtons;
    this.priceLabel = priceLabel;
    this.oldPriceLabel = oldPriceLabel;
    this.stockLabel = stockLabel;
    this.productImage = productImage;
    this.badgeContainer = badgeContainer;
  }

  /**
   * The fourteen checks run in field order. With a layout missing both productItemStock and
   * productItemImage, the message names productItemStock, because lookup stops at the first
   * failure and the image is never searched for.
   */
  public static ProductItemBinding3 bind(View root) {
    int id;
    missingId: {
      id = R.id.productItemName;
      TextView nameLabel = ViewBindings.findChildViewById(root, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.productItemFirstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(root, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.productItemFirstRowLabel;
      TextView firstRowLabel = ViewBindings.findChildViewById(root, id);
      if (firstRowLabel == null) {
        break missingId;
      }

      id = R.id.productItemSecondRowLabel;
      TextView secondRowLabel = ViewBindings.findChildViewById(root, id);
      if (secondRowLabel == null) {
        break missingId;
      }

      id = R.id.productItemThirdRowLabel;
      TextView thirdRowLabel = ViewBindings.findChildViewById(root, id);
      if (thirdRowLabel == null) {
        break missingId;
      }

      id = R.id.productItemSecondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(root, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.productItemFourthLabel;
      TextView fourthLabel = ViewBindings.findChildViewById(root, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.productItemFifthLabel;
      TextView fifthLabel = ViewBindings.findChildViewById(root, id);
      if (fifthLabel == null) {
        break missingId;
      }

      // This lookup assigns to the custom type, so a plain view under this id fails with
      // ClassCastException instead of reaching the missing-id message.
      id = R.id.productItemQuantityButtons;
      ProductQuantityButtons quantityButtons = ViewBindings.findChildViewById(root, id);
      if (quantityButtons == null) {
        break missingId;
      }

      id = R.id.productItemPrice;
      TextView priceLabel = ViewBindings.findChildViewById(root, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.productItemOldPrice;
      TextView oldPriceLabel = ViewBindings.findChildViewById(root, id);
      if (oldPriceLabel == null) {
        break missingId;
      }

      id = R.id.productItemStock;
      TextView stockLabel = ViewBindings.findChildViewById(root, id);
      if (stockLabel == null) {
        break missingId;
      }

      id = R.id.productItemImage;
      ImageView productImage = ViewBindings.findChildViewById(root, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productItemBadgeContainer;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(root, id);
      if (badgeContainer == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if root is of another type. Every child
      // has been found by this point, so this is the last check before construction.
      return new ProductItemBinding3((FrameLayout) root, nameLabel, firstRow, firstRowLabel,
          secondRowLabel, thirdRowLabel, secondRow, fourthLabel, fifthLabel, quantityButtons,
          priceLabel, oldPriceLabel, stockLabel, productImage, badgeContainer);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProductItemBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the card's own FrameLayout. The
    // parent only supplies layout params unless attachToParent is true, in which case it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.productItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the FrameLayout type so callers need no cast.
   */
  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
