/*
 * Binds a title TextView and a value TextView from the labelPair layout, held in a LinearLayout.
 * inflate builds the tree and optionally attaches it, then bind requires both labels before it
 * constructs the binding.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LabelPairBinding2 implements ViewBinding {
  private final LinearLayout root;

  public final TextView titleLabel;

  public final TextView valueLabel;

  private LabelPairBinding2(LinearLayout root, TextView titleLabel, TextView valueLabel) {
    this.root = root;
    this.titleLabel = titleLabel;
    this.valueLabel = valueLabel;
  }

  /**
   * The title is checked before the value, so the exception names labelPairTitle when both are
   * missing.
   */
  public static LabelPairBinding2 bind(View root) {
    int id;
    missingId: {
      id = R.id.labelPairTitle;
      TextView titleLabel = ViewBindings.findChildViewById(root, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.labelPairValue;
      TextView valueLabel = ViewBindings.findChildViewById(root, id);
      if (valueLabel == null) {
        break missingId;
      }

      // ClassCastException here if root is not a LinearLayout.
      return new LabelPairBinding2((LinearLayout) root, titleLabel, valueLabel);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LabelPairBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the labelPair root. addView runs
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.labelPair, parent, false);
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
