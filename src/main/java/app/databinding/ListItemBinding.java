/*
 * Binds a list row built from the listItem layout: three divider views, three text labels and a
 * thumbnail image inside a ConstraintLayout. inflate creates the row, adds it to the parent only
 * on request, then calls bind. bind resolves the seven ids in a fixed order, dividers first, and
 * throws on the first one that is absent. A returned binding therefore has all seven fields
 * non-null, and getRoot gives the row for adding to a list.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * The dividers are typed as plain View, so any view class under these ids is accepted.
   */
  public final View firstDivider;

  public final View secondDivider;

  public final View thirdDivider;

  public final TextView firstLabel;

  public final ImageView thumbnail;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  private ListItemBinding(ConstraintLayout root, View firstDivider, View secondDivider,
      View thirdDivider, TextView firstLabel, ImageView thumbnail, TextView secondLabel,
      TextView thirdLabel) {
    this.root = root;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.firstLabel = firstLabel;
    this.thumbnail = thumbnail;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
  }

  /**
   * The dividers are looked up before the labels and the thumbnail. For example, a layout lacking
   * both listItemThirdDivider and listItemThumbnail reports the divider, because lookup stops at
   * the first failure.
   */
  public static ListItemBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.listItemFirstDivider;
      View firstDivider = ViewBindings.findChildViewById(root, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.listItemSecondDivider;
      View secondDivider = ViewBindings.findChildViewById(root, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.listItemThirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(root, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.listItemFirstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(root, id);
      if (firstLabel == null) {
        break missingId;
      }

      // The thumbnail must be an ImageView; a view of another class under this id makes the
      // assignment throw ClassCastException rather than the missing-id exception.
      id = R.id.listItemThumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(root, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.listItemSecondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(root, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.listItemThirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(root, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // ClassCastException here if root is not a ConstraintLayout.
      return new ListItemBinding((ConstraintLayout) root, firstDivider, secondDivider, thirdDivider,
          firstLabel, thumbnail, secondLabel, thirdLabel);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. The row is attached by hand so that bind gets
    // the row itself, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.listItem, parent, false);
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
