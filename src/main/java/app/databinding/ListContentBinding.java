/*
 * Binds the list_content layout: a FrameLayout root holding an included sub-layout, a progress
 * bar, a recycler and a nested scroll view. bind walks the ids in a fixed order and wraps the
 * included view in its own ImageButtonTextBinding; only then does it build the holder. inflate
 * just creates the tree and passes it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class ListContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a holder for the included layout rather than a raw view; its root is the view with id
   * content_include.
   */
  @NonNull
  public final ImageButtonTextBinding contentInclude;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final NestedScrollView nestedScroll;

  private ListContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButtonTextBinding contentInclude, @NonNull ProgressBar progress,
      @NonNull RecyclerView recycler, @NonNull NestedScrollView nestedScroll) {
    this.rootView = rootView;
    this.contentInclude = contentInclude;
    this.progress = progress;
    this.recycler = recycler;
    this.nestedScroll = nestedScroll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; if attachToParent is true and parent is null, the
    // addView call below fails.
    View root = inflater.inflate(R.layout.list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content_include;
      View contentInclude = ViewBindings.findChildViewById(rootView, id);
      if (contentInclude == null) {
        break missingId;
      }
      // The included subtree is bound as soon as it is found, so any exception from this nested
      // bind surfaces before progress, recycler or nested_scroll are checked.
      ImageButtonTextBinding binding_contentInclude = ImageButtonTextBinding.bind(contentInclude);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ListContentBinding((FrameLayout) rootView, binding_contentInclude, progress,
          recycler, nestedScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
