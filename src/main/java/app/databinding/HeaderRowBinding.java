/*
 * Binds a header row of title, subtitle and detail text labels and a close image button inside a
 * ConstraintLayout. Every instance is created through bind, either directly or after inflate
 * builds the headerRow layout. bind requires all four views to be present before the private
 * constructor stores them. getRoot then returns that same ConstraintLayout so it can be placed on
 * screen.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderRowBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final TextView titleLabel;

  public final TextView subtitleLabel;

  public final TextView detailLabel;

  public final ImageButton closeButton;

  private HeaderRowBinding(ConstraintLayout root, TextView titleLabel, TextView subtitleLabel,
      TextView detailLabel, ImageButton closeButton) {
    this.root = root;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.detailLabel = detailLabel;
    this.closeButton = closeButton;
  }

  /**
   * Checks run in the order title, subtitle, detail, close. Only the first missing id in that
   * order reaches the exception, so fixing one missing view can reveal the next.
   */
  public static HeaderRowBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.headerTitleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(root, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.headerSubtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(root, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.headerDetailLabel;
      TextView detailLabel = ViewBindings.findChildViewById(root, id);
      if (detailLabel == null) {
        break missingId;
      }

      id = R.id.headerCloseButton;
      ImageButton closeButton = ViewBindings.findChildViewById(root, id);
      if (closeButton == null) {
        break missingId;
      }

      // ClassCastException here if root is not a ConstraintLayout.
      return new HeaderRowBinding((ConstraintLayout) root, titleLabel, subtitleLabel, detailLabel,
          closeButton);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static HeaderRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching so that the returned view is the row itself. It is
    // added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.headerRow, parent, false);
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
