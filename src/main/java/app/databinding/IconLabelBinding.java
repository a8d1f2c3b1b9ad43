/*
 * Pairs an ImageView icon with a TextView label from the iconLabel layout, rooted at a
 * LinearLayout. inflate creates the tree and optionally attaches it. bind then confirms both
 * children exist and stores them together with the root.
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

public final class IconLabelBinding implements ViewBinding {
  private final LinearLayout root;

  public final ImageView iconView;

  public final TextView labelView;

  private IconLabelBinding(LinearLayout root, ImageView iconView, TextView labelView) {
    this.root = root;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  /**
   * The icon is checked first. If it is missing, the exception names iconLabelIcon and the label
   * is never looked up.
   */
  public static IconLabelBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.iconLabelIcon;
      ImageView iconView = ViewBindings.findChildViewById(root, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.iconLabelText;
      TextView labelView = ViewBindings.findChildViewById(root, id);
      if (labelView == null) {
        break missingId;
      }

      // ClassCastException here if root is not a LinearLayout.
      return new IconLabelBinding((LinearLayout) root, iconView, labelView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static IconLabelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent because addView is called on it. The parent is
    // passed even when not attaching so layout params apply.
    View root = inflater.inflate(R.layout.iconLabel, parent, false);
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
