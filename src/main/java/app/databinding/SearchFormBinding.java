/*
 * Binds an existing search form view: a ConstraintLayout holding an input field, a submit button,
 * an icon and a divider. With no inflate method, callers must already have the view. bind checks
 * the four children in order and throws for the first one that is absent.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class SearchFormBinding implements ViewBinding {
    private final ConstraintLayout root;

  @NonNull
    public final EditText searchInput;

  @NonNull
    public final Button submitButton;

  @NonNull
    public final ImageView icon;

  @NonNull
    public final View divider;

    private SearchFormBinding(ConstraintLayout root, EditText searchInput, Button submitButton,
        ImageView icon, View divider) {
        this.root = root;
        this.searchInput = searchInput;
        this.submitButton = submitButton;
        this.icon = icon;
        this.divider = divider;
    }

    @Override
  @NonNull
  public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
  public static SearchFormBinding bind(@NonNull View rootView) {
        @IdRes int id = R.id.searchInputId;
        EditText searchInput = ViewBindings.findChildViewById(rootView, id);
        if (searchInput != null) {
          id = R.id.buttonId;
          // The view found under buttonId is assigned to a Button variable, so a view of an
          // incompatible type there surfaces as a ClassCastException at this assignment.
          Button submitButton = ViewBindings.findChildViewById(rootView, id);
          if (submitButton != null) {
            id = R.id.iconId;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
              id = R.id.separatorId;
              View divider = ViewBindings.findChildViewById(rootView, id);
              if (divider != null) {
                // The root cast is the last step and runs only when every child was found, so the
                // missing-view message takes precedence over a wrong root type.
                return new SearchFormBinding((ConstraintLayout) rootView, searchInput, submitButton, icon,
                    divider);
              }
            }
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
