/*
 * Gives typed access to the formula_grid layout: three formula item views and six plain divider
 * views under a ConstraintLayout root. inflate creates the layout and forwards its root to bind.
 * bind searches for all nine IDs in a fixed order, formulas first and then dividers. It either
 * builds the binding with every reference non-null or throws a NullPointerException naming the
 * first ID it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.productItem.formula.FormulaItemView;

import com.renravia.labellevie.R;

public final class FormulaGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormulaItemView formulaOne;

  @NonNull
  public final FormulaItemView formulaTwo;

  @NonNull
  public final FormulaItemView formulaThree;

  /**
   * The dividers are bound as plain View, so only View methods such as visibility are available
   * without a cast.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerFive;

  @NonNull
  public final View dividerSix;

  private FormulaGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormulaItemView formulaOne, @NonNull FormulaItemView formulaTwo,
      @NonNull FormulaItemView formulaThree, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull View dividerThree, @NonNull View dividerFour, @NonNull View dividerFive,
      @NonNull View dividerSix) {
    this.rootView = rootView;
    this.formulaOne = formulaOne;
    this.formulaTwo = formulaTwo;
    this.formulaThree = formulaThree;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.dividerFive = dividerFive;
    this.dividerSix = dividerSix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormulaGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the inflater use the parent's layout params for the
    // root, while attachToParent decides whether it is added; when that flag is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.formula_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormulaGridBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id before searching, so on a break the variable names the view
    // that stopped binding; e.g. with the three formulas and dividerOne to dividerThree present
    // but dividerFour absent, the error names dividerFour and the last two dividers are never
    // searched.
    missingId: {
      id = R.id.formulaOne;
      FormulaItemView formulaOne = ViewBindings.findChildViewById(rootView, id);
      if (formulaOne == null) {
        break missingId;
      }

      id = R.id.formulaTwo;
      FormulaItemView formulaTwo = ViewBindings.findChildViewById(rootView, id);
      if (formulaTwo == null) {
        break missingId;
      }

      id = R.id.formulaThree;
      FormulaItemView formulaThree = ViewBindings.findChildViewById(rootView, id);
      if (formulaThree == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.dividerFour;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.dividerFive;
      View dividerFive = ViewBindings.findChildViewById(rootView, id);
      if (dividerFive == null) {
        break missingId;
      }

      id = R.id.dividerSix;
      View dividerSix = ViewBindings.findChildViewById(rootView, id);
      if (dividerSix == null) {
        break missingId;
      }

      return new FormulaGridBinding((ConstraintLayout) rootView, formulaOne, formulaTwo,
          formulaThree, dividerOne, dividerTwo, dividerThree, dividerFour, dividerFive, dividerSix);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
