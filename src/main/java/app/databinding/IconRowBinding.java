/*
 * Binds a row of an indicator view, an icon and a text label from the iconRow layout inside a
 * LinearLayout. inflate produces the tree and passes it to bind. bind resolves the three ids in
 * order and throws for the first missing one, so every field of a returned binding refers to a
 * view that was found.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconRowBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Typed only as View, so any view class is accepted under this id.
   */
  public final View indicator;

  public final ImageView iconView;

  public final TextView labelView;

  private IconRowBinding(LinearLayout root, View indicator, ImageView iconView,
      TextView labelView) {
    this.root = root;
    this.indicator = indicator;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  /**
   * The icon and label must really be an ImageView and a TextView, because the generic lookup's
   * result is cast on assignment and a wrong type throws ClassCastException.
   */
  public static IconRowBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.iconRowIndicator;
      View indicator = ViewBindings.findChildViewById(root, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iconRowIcon;
      ImageView iconView = ViewBindings.findChildViewById(root, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.iconRowLabel;
      TextView labelView = ViewBindings.findChildViewById(root, id);
      if (labelView == null) {
        break missingId;
      }

      // ClassCastException here if root is not a LinearLayout.
      return new IconRowBinding((LinearLayout) root, indicator, iconView, labelView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static IconRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated unattached so that bind receives the row itself; it is added to parent
    // only on request, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.iconRow, parent, false);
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
