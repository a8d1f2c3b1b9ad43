/*
 * Binds the scroll_list layout: a ConstraintLayout root, a progress bar and the project's
 * RecyclerViewWithPersistableScroll. inflate passes the new tree to bind, and bind stores the two
 * children under field names that differ from their layout IDs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.RecyclerViewWithPersistableScroll;

public final class ScrollListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RecyclerViewWithPersistableScroll scrollableList;

  private ScrollListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingIndicator,
      @NonNull RecyclerViewWithPersistableScroll scrollableList) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.scrollableList = scrollableList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets the parent shape the root's layout
    // params. A null parent then needs attachToParent false.
    View root = inflater.inflate(R.layout.scroll_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The loadingIndicator field is filled from the progress ID. A missing-view error reports
      // the ID name ending in id/progress, not the field name.
      id = R.id.progress;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.list;
      // Likewise, scrollableList comes from the list ID. If that ID is on a plain RecyclerView or
      // another class, the typed assignment throws ClassCastException.
      RecyclerViewWithPersistableScroll scrollableList = ViewBindings.findChildViewById(rootView, id);
      if (scrollableList == null) {
        break missingId;
      }

      return new ScrollListBinding((ConstraintLayout) rootView, loadingIndicator, scrollableList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
