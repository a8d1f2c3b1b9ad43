/*
 * Binds a search bar layout rooted at a ConstraintLayout: an input field, two image buttons, an
 * icon and a divider. inflate creates the view from the search_bar resource and hands it to bind.
 * bind locates each child in order and, once all are found, builds a set of final references, with
 * the root also exposed as container.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class SearchBarBinding implements ViewBinding {
    private final ConstraintLayout root;

  @NonNull
    public final EditText searchInput;

  @NonNull
    public final ImageButton firstButton;

  @NonNull
    public final ImageButton secondButton;

  @NonNull
    public final ImageView icon;

  @NonNull
    public final ConstraintLayout container;

  @NonNull
    public final View divider;

    private SearchBarBinding(ConstraintLayout root, EditText searchInput, ImageButton firstButton,
        ImageButton secondButton, ImageView icon, ConstraintLayout container, View divider) {
        this.root = root;
        this.searchInput = searchInput;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.icon = icon;
        this.container = container;
        this.divider = divider;
    }

    @Override
  @NonNull
  public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only. Attaching happens below and requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.search_bar, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
        @IdRes int id = R.id.searchInputId;
        EditText searchInput = ViewBindings.findChildViewById(rootView, id);
        if (searchInput != null) {
          id = R.id.firstButtonId;
          ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
          if (firstButton != null) {
            // secondButton is found under buttonId, the same ID SearchFormBinding uses for its
            // submit button, so a missing second button is reported as buttonId.
            id = R.id.buttonId;
            ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton != null) {
              id = R.id.iconId;
              ImageView icon = ViewBindings.findChildViewById(rootView, id);
              if (icon != null) {
                // The root is cast only once the input, both buttons and the icon have been found.
                // The divider lookup after the cast still searches rootView.
                ConstraintLayout container = (ConstraintLayout) rootView;

                id = R.id.separatorId;
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                  return new SearchBarBinding(container, searchInput, firstButton,
                      secondButton, icon, container, divider);
                }
              }
            }
          }
        }
        // id names the first failed lookup. For example, if everything except the view at
        // separatorId exists, the message names separatorId.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
