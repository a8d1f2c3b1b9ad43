/*
 * Binds four toolbar component views, each of its own type, that sit under one ConstraintLayout
 * root. Only bind is provided, so callers must pass a view tree that already exists. bind finds
 * the four toolbars by ID in order and throws a NullPointerException naming the first one absent.
 * All fields are set once in the private constructor and never change.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.ToolbarCategoriesBamView;
import com.renravia.labellevie.ui.components.ToolbarCategoriesFrichtiAtWorkView;
import com.renravia.labellevie.ui.components.ToolbarCategoriesFrichtiView;
import com.renravia.labellevie.ui.components.ToolbarCategoriesLgepView;

import com.renravia.labellevie.R;

public final class CategoryToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCategoriesBamView firstCategoriesToolbar;

  @NonNull
  public final ToolbarCategoriesFrichtiAtWorkView atWorkCategoriesToolbar;

  @NonNull
  public final ToolbarCategoriesFrichtiView secondCategoriesToolbar;

  @NonNull
  public final ToolbarCategoriesLgepView thirdCategoriesToolbar;

  private CategoryToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarCategoriesBamView firstCategoriesToolbar,
      @NonNull ToolbarCategoriesFrichtiAtWorkView atWorkCategoriesToolbar,
      @NonNull ToolbarCategoriesFrichtiView secondCategoriesToolbar,
      @NonNull ToolbarCategoriesLgepView thirdCategoriesToolbar) {
    this.rootView = rootView;
    this.firstCategoriesToolbar = firstCategoriesToolbar;
    this.atWorkCategoriesToolbar = atWorkCategoriesToolbar;
    this.secondCategoriesToolbar = secondCategoriesToolbar;
    this.thirdCategoriesToolbar = thirdCategoriesToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each search, the exception after the block names the first
    // toolbar not found; with firstCategoriesToolbar and atWorkCategoriesToolbar present but
    // secondCategoriesToolbar absent, the message ends with secondCategoriesToolbar's resource
    // name.
    missingId: {
      id = R.id.firstCategoriesToolbar;
      // The target type comes from the assignment, so a view with this ID but of another type
      // fails with a ClassCastException rather than this method's missing-view error.
      ToolbarCategoriesBamView firstCategoriesToolbar =
          ViewBindings.findChildViewById(rootView, id);
      if (firstCategoriesToolbar == null) {
        break missingId;
      }

      id = R.id.atWorkCategoriesToolbar;
      ToolbarCategoriesFrichtiAtWorkView atWorkCategoriesToolbar =
          ViewBindings.findChildViewById(rootView, id);
      if (atWorkCategoriesToolbar == null) {
        break missingId;
      }

      id = R.id.secondCategoriesToolbar;
      ToolbarCategoriesFrichtiView secondCategoriesToolbar =
          ViewBindings.findChildViewById(rootView, id);
      if (secondCategoriesToolbar == null) {
        break missingId;
      }

      id = R.id.thirdCategoriesToolbar;
      ToolbarCategoriesLgepView thirdCategoriesToolbar =
          ViewBindings.findChildViewById(rootView, id);
      if (thirdCategoriesToolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups succeed.
      return new CategoryToolbarBinding((ConstraintLayout) rootView, firstCategoriesToolbar,
          atWorkCategoriesToolbar, secondCategoriesToolbar, thirdCategoriesToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
