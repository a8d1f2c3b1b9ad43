/*
 * Holds typed references to an action button, a divider and two text labels from the actionFooter
 * layout, whose root is a ConstraintLayout, so callers read fields instead of searching the view
 * tree. inflate builds the tree and hands it to bind. bind resolves every child id before the
 * private constructor runs, so a constructed instance never holds a null view.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionFooterBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final Button actionButton;

  public final View divider;

  public final TextView titleLabel;

  public final TextView subtitleLabel;

  private ActionFooterBinding(ConstraintLayout root, Button actionButton, View divider,
      TextView titleLabel, TextView subtitleLabel) {
    this.root = root;
    this.actionButton = actionButton;
    this.divider = divider;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
  }

  /**
   * Looks up the four children in a fixed order. The first one not found exits the labeled block
   * with id still set to it, so a missing divider is reported as footerDivider even when the
   * labels after it are also absent.
   */
  public static ActionFooterBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.footerActionButton;
      Button actionButton = ViewBindings.findChildViewById(root, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      View divider = ViewBindings.findChildViewById(root, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.footerTitleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(root, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.footerSubtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(root, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new ActionFooterBinding((ConstraintLayout) root, actionButton, divider, titleLabel,
          subtitleLabel);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActionFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so layout params from the layout's root element apply. Attaching
    // is done by hand below, so the inflated row itself, not the parent, reaches bind. With
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.actionFooter, parent, false);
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
