/*
 * Binds the summaryItem layout, a LinearLayoutCompat root with an icon ImageButton and three
 * TextViews. inflate creates the row detached, adds it to parent when attachToParent is true, and
 * calls bind. bind finds the four children in order and wraps them with the cast root. The first
 * child not found causes a NullPointerException naming its ID.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/**
 * Summary row item layout.
 */
public final class SummaryItemBinding implements ViewBinding {
  private final LinearLayoutCompat root;

  public final ImageButton iconButton;

  public final TextView labelView;

  public final TextView valueView;

  public final TextView detailView;

  private SummaryItemBinding(
      LinearLayoutCompat root,
      ImageButton iconButton,
      TextView labelView,
      TextView valueView,
      TextView detailView) {
    this.root = root;
    this.iconButton = iconButton;
    this.labelView = labelView;
    this.valueView = valueView;
    this.detailView = detailView;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * Bind views from XML layout.
   */
  public static SummaryItemBinding bind(View view) {
    // Order is iconButton, labelView, valueView, detailView; if labelView and detailView are both
    // missing, only labelView is reported.
    int id = R.id.iconButton;
    ImageButton iconButton = (ImageButton) ViewBindings.findChildViewById(view, id);
    if (iconButton != null) {
      id = R.id.labelView;
      TextView labelView = (TextView) ViewBindings.findChildViewById(view, id);
      if (labelView != null) {
        id = R.id.valueView;
        TextView valueView = (TextView) ViewBindings.findChildViewById(view, id);
        if (valueView != null) {
          id = R.id.detailView;
          TextView detailView = (TextView) ViewBindings.findChildViewById(view, id);
          if (detailView != null) {
            // The root cast runs last, after all four children were found; a root of another type
            // throws ClassCastException.
            return new SummaryItemBinding((LinearLayoutCompat) view, iconButton, labelView,
                valueView, detailView);
          }
        }
      }
    }
    // id holds the ID of the lookup that returned null, since each step reassigns it before
    // searching.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflate layout with ViewBinding API.
   */
  public static SummaryItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used here only for layout parameters; addView below needs it non-null when
    // attachToParent is true.
    View view = inflater.inflate(R.layout.summaryItem, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
