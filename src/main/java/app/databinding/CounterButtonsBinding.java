/*
 * Exposes decrement and increment image buttons plus title and subtitle labels from the
 * counterButtons layout, whose root is a LinearLayout. inflate creates the tree, adds it to the
 * parent only when asked, then passes it to bind. bind resolves all four ids in order and throws
 * on the first one that is absent, so every field of a returned binding is set.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CounterButtonsBinding implements ViewBinding {
  private final LinearLayout root;

  public final ImageButton decrementButton;

  public final ImageButton incrementButton;

  public final TextView titleLabel;

  public final TextView subtitleLabel;

  private CounterButtonsBinding(LinearLayout root, ImageButton decrementButton,
      ImageButton incrementButton, TextView titleLabel, TextView subtitleLabel) {
    this.root = root;
    this.decrementButton = decrementButton;
    this.incrementButton = incrementButton;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
  }

  /**
   * id is updated before each lookup so that, after a break, it still holds the id that failed.
   * getResourceName turns that id into a readable type/entry name for the message, for example one
   * naming counterTitleLabel when the title is missing.
   */
  public static CounterButtonsBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.counterDecrementButton;
      ImageButton decrementButton = ViewBindings.findChildViewById(root, id);
      if (decrementButton == null) {
        break missingId;
      }

      id = R.id.counterIncrementButton;
      ImageButton incrementButton = ViewBindings.findChildViewById(root, id);
      if (incrementButton == null) {
        break missingId;
      }

      id = R.id.counterTitleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(root, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.counterSubtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(root, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is given a root of another type.
      return new CounterButtonsBinding((LinearLayout) root, decrementButton, incrementButton,
          titleLabel, subtitleLabel);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CounterButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params even when attachToParent is false. With attachToParent true, a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.counterButtons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
