/*
 * Gives typed access to the views of the category_page layout, including a toolbar that is wrapped
 * in its own ImageButtonTextBinding. inflate builds the layout and passes its root to bind. bind
 * looks up eight IDs in order, stops with a NullPointerException that names the first one absent,
 * and only then constructs the binding. The root doubles as the container field, so getRoot and
 * container hand back the same ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class CategoryPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  /**
   * Group is a ConstraintLayout helper, so changing its visibility also changes the views it
   * references.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView emptyText;

  /**
   * Wraps the toolbar layout as a whole rather than one view; the views inside it are reached
   * through this nested binding's fields.
   */
  @NonNull
  public final ImageButtonTextBinding toolbar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ConstraintLayout container;

  private CategoryPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ProgressBar progressBar, @NonNull TextView titleText, @NonNull Group group,
      @NonNull TextView subtitleText, @NonNull TextView emptyText,
      @NonNull ImageButtonTextBinding toolbar, @NonNull RecyclerView recycler,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.image = image;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.group = group;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
    this.toolbar = toolbar;
    this.recycler = recycler;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root is deferred to addView below, so a null parent is allowed only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.category_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryPageBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching, so the exception built after the block
    // reports exactly the lookup that broke out; e.g. with the first five views present and
    // emptyText absent, the message names emptyText.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar root is checked just above, then handed to the nested binding to resolve the
      // views inside it; this runs before recycler is looked up.
      ImageButtonTextBinding binding_toolbar = ImageButtonTextBinding.bind(toolbar);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // No lookup is done for container: it is the root itself, cast the same way as the first
      // constructor argument.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new CategoryPageBinding((ConstraintLayout) rootView, image, progressBar, titleText,
          group, subtitleText, emptyText, binding_toolbar, recycler, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
