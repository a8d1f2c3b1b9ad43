/*
 * Binds the progressRow layout, which is inflated directly into a caller-supplied parent rather
 * than as a standalone view. inflate requires that parent, lets the inflater add the row's
 * contents to it, then calls bind on the parent itself. So the binding's root is the parent, and
 * the image, progress indicator and text view are found among its children. bind stops at the
 * first missing ID and throws a NullPointerException naming it.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;


/**
 * Progress row to attach into a parent layout.
 */
public final class ProgressRowBinding implements ViewBinding {
  /**
   * Typed as View because, in the inflate path, the root is whatever parent the row was inflated
   * into.
   */
  private final View root;

  public final ImageView imageView;

  public final LinearProgressIndicator progressIndicator;

  public final TextView textView;

  private ProgressRowBinding(
      View root,
      ImageView imageView,
      LinearProgressIndicator progressIndicator,
      TextView textView) {
    this.root = root;
    this.imageView = imageView;
    this.progressIndicator = progressIndicator;
    this.textView = textView;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /**
   * Bind views from XML layout.
   */
  public static ProgressRowBinding bind(View view) {
    int id = R.id.imageView;
    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
    if (imageView != null) {
      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(view, id);
      if (progressIndicator != null) {
        id = R.id.textView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
          // view is stored uncast as the root; when reached through inflate, it is the parent that
          // was passed in.
          return new ProgressRowBinding(view, imageView, progressIndicator, textView);
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflate layout into parent with ViewBinding API.
   */
  public static ProgressRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked up front because the two-argument inflate below attaches into parent and bind then
    // searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate call attaches the inflated views to parent; its return
    // value is not used.
    inflater.inflate(R.layout.progressRow, parent);
    // bind searches the whole parent, so the lookups run over every child of parent, not only the
    // views just inflated.
    return bind(parent);
  }
}
