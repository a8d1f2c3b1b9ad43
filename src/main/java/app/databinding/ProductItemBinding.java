/*
 * Wraps the productItem layout, a ConstraintLayout whose children include a FormulaItemsView, an
 * image, a divider, a LinearLayout, a ProductQuantityButtonsLgep and ten TextViews. inflate builds
 * the tree without attaching it, adds it to parent on request, and delegates to bind. bind looks
 * up the fifteen children in a fixed chain, each step running only if the previous view was found,
 * and builds the binding from them and the root cast to ConstraintLayout. A missing child aborts
 * with a NullPointerException naming the ID that failed, so every public field of a returned
 * binding is non-null.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtonsLgep;
import com.renravia.labellevie.ui.components.productItem.formula.FormulaItemsView;


/**
 * Product item layout with formula items.
 */
public final class ProductItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final FormulaItemsView formulaItems;

  public final ImageView imageView;

  /**
   * Typed as plain View and not cast in bind, so the layout may use any widget for this ID.
   */
  public final View divider;

  /**
   * Bound from R.id.productContentLayout.
   */
  public final LinearLayout contentLayout;

  public final ProductQuantityButtonsLgep quantityButtons;

  /**
   * label1 to label10 come from R.id.itemLabel1 to R.id.itemLabel10; the number in each field name
   * matches the number in its ID.
   */
  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public final TextView label7;

  public final TextView label8;

  public final TextView label9;

  public final TextView label10;

  /**
   * Only bind calls this, after confirming every argument is non-null; the constructor itself
   * checks nothing.
   */
  private ProductItemBinding(
      ConstraintLayout root,
      FormulaItemsView formulaItems,
      ImageView imageView,
      View divider,
      LinearLayout contentLayout,
      ProductQuantityButtonsLgep quantityButtons,
      TextView label1,
      TextView label2,
      TextView label3,
      TextView label4,
      TextView label5,
      TextView label6,
      TextView label7,
      TextView label8,
      TextView label9,
      TextView label10) {
    this.root = root;
    this.formulaItems = formulaItems;
    this.imageView = imageView;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.quantityButtons = quantityButtons;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Bind views from XML layout.
   */
  public static ProductItemBinding bind(View view) {
    // The chain runs formulaItems, imageView, divider, productContentLayout, quantityButtons, then
    // itemLabel1 to itemLabel10; if itemLabel4 and itemLabel9 are both absent, the exception names
    // itemLabel4.
    int id = R.id.formulaItems;
    FormulaItemsView formulaItems = (FormulaItemsView) ViewBindings.findChildViewById(view, id);
    if (formulaItems != null) {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageView != null) {
        id = R.id.divider;
        // With no cast here, the only way this step fails is the ID being absent.
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
          id = R.id.productContentLayout;
          LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
          if (contentLayout != null) {
            id = R.id.quantityButtons;
            // A view with this ID that is not a ProductQuantityButtonsLgep throws
            // ClassCastException here, before any of the labels are searched.
            ProductQuantityButtonsLgep quantityButtons = (ProductQuantityButtonsLgep) ViewBindings.findChildViewById(view, id);
            if (quantityButtons != null) {
              id = R.id.itemLabel1;
              TextView label1 = (TextView) ViewBindings.findChildViewById(view, id);
              if (label1 != null) {
                id = R.id.itemLabel2;
                TextView label2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (label2 != null) {
                  id = R.id.itemLabel3;
                  TextView label3 = (TextView) ViewBindings.findChildViewById(view, id);
                  if (label3 != null) {
                    id = R.id.itemLabel4;
                    TextView label4 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (label4 != null) {
                      id = R.id.itemLabel5;
                      TextView label5 = (TextView) ViewBindings.findChildViewById(view, id);
                      if (label5 != null) {
                        id = R.id.itemLabel6;
                        TextView label6 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (label6 != null) {
                          id = R.id.itemLabel7;
                          TextView label7 = (TextView) ViewBindings.findChildViewById(view, id);
                          if (label7 != null) {
                            id = R.id.itemLabel8;
                            TextView label8 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (label8 != null) {
                              id = R.id.itemLabel9;
                              TextView label9 = (TextView) ViewBindings.findChildViewById(view, id);
                              if (label9 != null) {
                                id = R.id.itemLabel10;
                                TextView label10 = (TextView) ViewBindings.findChildViewById(view, id);
                                if (label10 != null) {
                                  // Arguments go in constructor order; the ten labels share one
                                  // type, so a misordered pair would compile and silently swap
                                  // fields.
                                  return new ProductItemBinding(
                                      (ConstraintLayout) view,
                                      formulaItems,
                                      imageView,
                                      divider,
                                      contentLayout,
                                      quantityButtons,
                                      label1,
                                      label2,
                                      label3,
                                      label4,
                                      label5,
                                      label6,
                                      label7,
                                      label8,
                                      label9,
                                      label10);
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Only reached after a null lookup; id still holds that lookup's ID, which getResourceName
    // turns into its full resource name.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflate layout with ViewBinding API.
   */
  public static ProductItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent, if given, only shapes the root's layout parameters here; the explicit addView below
    // does the attaching and needs a non-null parent.
    View view = inflater.inflate(R.layout.productItem, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
