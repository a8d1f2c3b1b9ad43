/*
 * Holds typed references to every view of the cart summary layout. These are the labels, the
 * values, the separators, the divider and barrier, four payment lines and the total row, so
 * callers reach them without repeated lookups. A caller either calls inflate, which builds the
 * layout and passes its root to bind, or calls bind directly on a view tree that already exists.
 * bind looks up twenty-one required ids in a fixed order and stops at the first one that is
 * absent, throwing a NullPointerException that names it. Only when every id is found does it call
 * the private constructor, and after that no reference changes.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renravia.labellevie.ui.components.cart.CartSummaryPaymentLine;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CartSummaryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView valueThree;

  /**
   * The four payment lines are custom views cast straight from the lookup, so a view of another
   * class under one of these ids fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CartSummaryPaymentLine lineOne;

  @NonNull
  public final CartSummaryPaymentLine lineTwo;

  @NonNull
  public final CartSummaryPaymentLine lineThree;

  @NonNull
  public final CartSummaryPaymentLine lineFour;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalValue;

  @NonNull
  public final TextView totalAmount;

  /**
   * Private, so an instance can only come from bind, either directly or through inflate; every
   * argument is already non-null because bind checks each lookup before reaching this call.
   */
  private CartSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Barrier barrier, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull TextView thirdLabel, @NonNull TextView fourthLabel, @NonNull TextView fifthLabel,
      @NonNull TextView sixthLabel, @NonNull View separatorOne, @NonNull View separatorTwo,
      @NonNull View separatorThree, @NonNull TextView valueOne, @NonNull TextView valueTwo,
      @NonNull TextView valueThree, @NonNull CartSummaryPaymentLine lineOne,
      @NonNull CartSummaryPaymentLine lineTwo, @NonNull CartSummaryPaymentLine lineThree,
      @NonNull CartSummaryPaymentLine lineFour, @NonNull TextView totalLabel,
      @NonNull TextView totalValue, @NonNull TextView totalAmount) {
    this.rootView = rootView;
    this.divider = divider;
    this.barrier = barrier;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.separatorThree = separatorThree;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.lineOne = lineOne;
    this.lineTwo = lineTwo;
    this.lineThree = lineThree;
    this.lineFour = lineFour;
    this.totalLabel = totalLabel;
    this.totalValue = totalValue;
    this.totalAmount = totalAmount;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root itself rather than parent, which is the view
    // bind expects. parent is still supplied so the root gets layout params built by that parent:
    // with a LinearLayout parent, the root's XML size attributes become LinearLayout.LayoutParams.
    View root = inflater.inflate(R.layout.cart_summary, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartSummaryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the lines after the block turn into the error message.
    int id;
    // Each check breaks out of this block at the first missing view, so later ids are never looked
    // up; the return inside is reached only if all twenty-one lookups succeed.
    missingId: {
      id = R.id.cart_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.cart_barrier;
      // The cast runs before the null check. A null result passes the cast and reaches the check,
      // but a view of another class under this id throws ClassCastException here.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cart_first_label;
      TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.cart_second_label;
      TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.cart_third_label;
      TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.cart_fourth_label;
      TextView fourthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.cart_fifth_label;
      TextView fifthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.cart_sixth_label;
      TextView sixthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.cart_separator_one;
      View separatorOne = ViewBindings.findChildViewById(rootView, id);
      if (separatorOne == null) {
        break missingId;
      }

      id = R.id.cart_separator_two;
      View separatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (separatorTwo == null) {
        break missingId;
      }

      id = R.id.cart_separator_three;
      View separatorThree = ViewBindings.findChildViewById(rootView, id);
      if (separatorThree == null) {
        break missingId;
      }

      id = R.id.cart_value_one;
      TextView valueOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.cart_value_two;
      TextView valueTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.cart_value_three;
      TextView valueThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.cart_line_one;
      CartSummaryPaymentLine lineOne = (CartSummaryPaymentLine) ViewBindings.findChildViewById(rootView, id);
      if (lineOne == null) {
        break missingId;
      }

      id = R.id.cart_line_two;
      CartSummaryPaymentLine lineTwo = (CartSummaryPaymentLine) ViewBindings.findChildViewById(rootView, id);
      if (lineTwo == null) {
        break missingId;
      }

      id = R.id.cart_line_three;
      CartSummaryPaymentLine lineThree = (CartSummaryPaymentLine) ViewBindings.findChildViewById(rootView, id);
      if (lineThree == null) {
        break missingId;
      }

      id = R.id.cart_line_four;
      CartSummaryPaymentLine lineFour = (CartSummaryPaymentLine) ViewBindings.findChildViewById(rootView, id);
      if (lineFour == null) {
        break missingId;
      }

      id = R.id.cart_total_label;
      TextView totalLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.cart_total_value;
      TextView totalValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      id = R.id.cart_total_amount;
      TextView totalAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      // rootView itself is cast here, so a root that is not a ConstraintLayout throws
      // ClassCastException even after every child was found.
      return new CartSummaryBinding((ConstraintLayout) rootView, divider, barrier, firstLabel,
          secondLabel, thirdLabel, fourthLabel, fifthLabel, sixthLabel, separatorOne, separatorTwo,
          separatorThree, valueOne, valueTwo, valueThree, lineOne, lineTwo, lineThree, lineFour,
          totalLabel, totalValue, totalAmount);
    }
    // getResourceName returns the full name in package:type/entry form; if cart_divider is the
    // missing view, the message ends with id/cart_divider preceded by the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
