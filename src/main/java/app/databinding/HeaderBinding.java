/*
 * Binds a header layout on a ConstraintLayout root to its icon, title, subtitle and close button.
 * inflate turns the layout resource into a view and delegates to bind. bind performs four child
 * lookups in order and builds the binding only when every one succeeds; otherwise it reports the
 * first view it could not find.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class HeaderBinding implements ViewBinding {
    private final ConstraintLayout root;

  @NonNull
    public final ImageView icon;

  @NonNull
    public final TextView titleView;

  @NonNull
    public final TextView subtitleView;

  @NonNull
    public final ImageButton closeButton;

    private HeaderBinding(ConstraintLayout root, ImageView icon, TextView titleView,
        TextView subtitleView, ImageButton closeButton) {
        this.root = root;
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.closeButton = closeButton;
    }

    @Override
  @NonNull
  public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.header;
        // Passing parent with attach set to false lets the inflater use parent's layout parameters
        // for the root without adding it. Attaching is done separately below.
        View root = inflater.inflate(id, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
        // Lookups run icon, title, subtitle, then close button, and id tracks the current one. A
        // missing subtitle therefore produces a message naming headerSubtitleId, even if
        // closeButton is also absent.
        @IdRes int id = R.id.headerIconId;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
          id = R.id.headerTitleId;
          TextView titleView = ViewBindings.findChildViewById(rootView, id);
          if (titleView != null) {
            id = R.id.headerSubtitleId;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
              id = R.id.closeButtonId;
              ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
              if (closeButton != null) {
                // The root cast happens last, only after all four children are found.
                return new HeaderBinding((ConstraintLayout) rootView, icon, titleView, subtitleView,
                    closeButton);
              }
            }
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
