/*
 * Binds title, subtitle and footer TextViews from the textTriple layout, rooted at a FrameLayout.
 * inflate builds the tree, attaches it only when asked, and passes it to bind. bind finds the
 * three labels in order and throws, naming the first missing id, before any binding object exists.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextTripleBinding implements ViewBinding {
  private final FrameLayout root;

  public final TextView titleLabel;

  public final TextView subtitleLabel;

  public final TextView footerLabel;

  private TextTripleBinding(FrameLayout root, TextView titleLabel, TextView subtitleLabel,
      TextView footerLabel) {
    this.root = root;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.footerLabel = footerLabel;
  }

  /**
   * After a break, id still holds the last id tried, which getResourceName converts into a name
   * for the NullPointerException message. For example, a missing footer gives a message ending in
   * the textTripleFooter resource name.
   */
  public static TextTripleBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.textTripleTitle;
      TextView titleLabel = ViewBindings.findChildViewById(root, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.textTripleSubtitle;
      TextView subtitleLabel = ViewBindings.findChildViewById(root, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.textTripleFooter;
      TextView footerLabel = ViewBindings.findChildViewById(root, id);
      if (footerLabel == null) {
        break missingId;
      }

      // ClassCastException here if root is not a FrameLayout.
      return new TextTripleBinding((FrameLayout) root, titleLabel, subtitleLabel, footerLabel);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextTripleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent provides layout params without attaching. addView runs only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.textTriple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
