/*
 * Binds the select_buttons layout: a LinearLayout root with two SelectButton views, the project's
 * own class. As in the sibling bindings, inflate hands the tree to bind, which fails fast naming
 * the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.ui.components.SelectButton;
import com.renravia.labellevie.R;

public final class SelectButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectButton firstOption;

  @NonNull
  public final SelectButton secondOption;

  private SelectButtonsBinding(@NonNull LinearLayout rootView, @NonNull SelectButton firstOption,
      @NonNull SelectButton secondOption) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, not for attaching. The manual addView below requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.select_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectButtonsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // firstOption is searched first, so if both are absent the exception names firstOption.
      id = R.id.firstOption;
      SelectButton firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.secondOption;
      SelectButton secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      // Both arguments are SelectButton and are taken by position. Reversing them would compile
      // and swap which field points at which button.
      return new SelectButtonsBinding((LinearLayout) rootView, firstOption, secondOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
