/*
 * Binds a search toolbar layout rooted at an androidx Toolbar, exposing a frame, a back button, a
 * ConstraintLayout container, a search input and a title. inflate builds the view from its
 * resource and passes the root to bind. bind resolves five children in sequence and returns a
 * binding only when all of them are present. Otherwise it throws for the first one missing.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ToolbarSearchBinding2 implements ViewBinding {
    private final Toolbar root;
  @NonNull
    public final FrameLayout frame;

  @NonNull
    public final ImageButton backButton;

  @NonNull
    public final ConstraintLayout container;

  @NonNull
    public final EditText searchInput;

  @NonNull
    public final TextView titleView;

    private ToolbarSearchBinding2(Toolbar root, FrameLayout frame, ImageButton backButton,
        ConstraintLayout container, EditText searchInput, TextView titleView) {
        this.root = root;
        this.frame = frame;
        this.backButton = backButton;
        this.container = container;
        this.searchInput = searchInput;
        this.titleView = titleView;
    }

    @Override
  @NonNull
  public Toolbar getRoot() {
        return root;
    }

    @NonNull
  public static ToolbarSearchBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.toolbarSearch;
        // Passing parent with attach set to false makes the inflater return the toolbar itself. It
        // is added to parent afterwards only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(id, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static ToolbarSearchBinding2 bind(@NonNull View rootView) {
        @IdRes int id = R.id.frameId;
        FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
        if (frame != null) {
          id = R.id.backButtonId;
          ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
          if (backButton != null) {
            // The container comes from searchContainerId, so it is a separate view from the
            // Toolbar root.
            id = R.id.searchContainerId;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
              id = R.id.toolbarSearchInputId;
              EditText searchInput = ViewBindings.findChildViewById(rootView, id);
              if (searchInput != null) {
                id = R.id.titleViewId;
                TextView titleView = ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                  // The Toolbar cast happens only after all five children are found; a root of
                  // another type then throws ClassCastException.
                  return new ToolbarSearchBinding2((Toolbar) rootView, frame, backButton, container, searchInput, titleView);
                }
              }
            }
          }
        }
        // The message names the ID held in id at the point of failure. For example, it names
        // toolbarSearchInputId when the frame, back button and container exist but the input does
        // not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
