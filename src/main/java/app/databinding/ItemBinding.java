package app.databinding;

import com.renravia.labellevie.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.ToolbarCategoriesLgepView;

/**
 * Typed references for the item layout included by pager_section_layout: the categories toolbar.
 */
public final class ItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ToolbarCategoriesLgepView lgepToolbar;

  private ItemBinding(@NonNull FrameLayout rootView,
      @NonNull ToolbarCategoriesLgepView lgepToolbar) {
    this.rootView = rootView;
    this.lgepToolbar = lgepToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    int id = R.id.lgepToolbar;
    ToolbarCategoriesLgepView lgepToolbar = ViewBindings.findChildViewById(rootView, id);
    if (lgepToolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemBinding((FrameLayout) rootView, lgepToolbar);
  }
}
