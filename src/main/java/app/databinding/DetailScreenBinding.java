/*
 * Wraps a detail screen whose root is a FrameLayout and gives typed access to twenty-one child
 * views. These are text views for title, prices, status, notes and footer, plus two dividers, a
 * progress bar, a recycler list, a nested scroll view and an inner ConstraintLayout. inflate
 * builds the detailScreen layout without attaching it, adds it to the parent only on request, then
 * calls bind. bind checks the children one at a time in a fixed order. It returns a binding only
 * when every child is found, and otherwise throws with the resource name of the first missing ID.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class DetailScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires this root to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView code;

  /**
   * An inner ConstraintLayout found by ID, separate from the FrameLayout root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView delivery;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView footerNote;

  @NonNull
  public final TextView footerPrice;

  @NonNull
  public final TextView footerStatus;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView note;

  /**
   * Bound from the ID detailProgress rather than an ID named progress.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView price;

  /**
   * Parameters run mostly alphabetically, with price last. Many of them share the TextView type,
   * so the call in bind must match this order exactly: a swapped pair would still compile but
   * would bind the wrong views.
   */
  private DetailScreenBinding(@NonNull FrameLayout rootView, @NonNull View bottomDivider,
      @NonNull TextView code, @NonNull ConstraintLayout contentLayout, @NonNull TextView date,
      @NonNull TextView delivery, @NonNull TextView discount, @NonNull TextView footerNote,
      @NonNull TextView footerPrice, @NonNull TextView footerStatus, @NonNull TextView footerText,
      @NonNull RecyclerView itemList, @NonNull TextView note, @NonNull ProgressBar progress,
      @NonNull TextView quantity, @NonNull NestedScrollView scrollView, @NonNull TextView status,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull View topDivider,
      @NonNull TextView total, @NonNull TextView price) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.code = code;
    this.contentLayout = contentLayout;
    this.date = date;
    this.delivery = delivery;
    this.discount = discount;
    this.footerNote = footerNote;
    this.footerPrice = footerPrice;
    this.footerStatus = footerStatus;
    this.footerText = footerText;
    this.itemList = itemList;
    this.note = note;
    this.progress = progress;
    this.quantity = quantity;
    this.scrollView = scrollView;
    this.status = status;
    this.subtitle = subtitle;
    this.title = title;
    this.topDivider = topDivider;
    this.total = total;
    this.price = price;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root get layout parameters suited to
    // parent. Adding it is left to the flag.
    View root = inflater.inflate(R.layout.detailScreen, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The lookup order differs from the constructor's parameter order. It only decides which ID
      // is reported when several are missing: with both title and footerStatus absent, the message
      // names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.delivery;
      TextView delivery = ViewBindings.findChildViewById(rootView, id);
      if (delivery == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      // The generic lookup result is cast to the variable's declared type. If the view with this
      // ID is not a ConstraintLayout, the assignment throws ClassCastException instead of taking
      // the null branch.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.detailProgress;
      // The ID looked up is detailProgress, matching the progress field above.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footerPrice;
      TextView footerPrice = ViewBindings.findChildViewById(rootView, id);
      if (footerPrice == null) {
        break missingId;
      }

      id = R.id.footerNote;
      TextView footerNote = ViewBindings.findChildViewById(rootView, id);
      if (footerNote == null) {
        break missingId;
      }

      id = R.id.footerStatus;
      TextView footerStatus = ViewBindings.findChildViewById(rootView, id);
      if (footerStatus == null) {
        break missingId;
      }

      // All twenty-one children were found. Arguments follow the constructor's parameter order,
      // not the lookup order above.
      return new DetailScreenBinding((FrameLayout) rootView, bottomDivider, code, contentLayout,
          date, delivery, discount, footerNote, footerPrice, footerStatus, footerText, itemList,
          note, progress, quantity, scrollView, status, subtitle, title, topDivider, total, price);
    }
    // id holds the last ID assigned before the break, which is the missing one. getResourceName
    // turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
