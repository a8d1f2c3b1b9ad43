/*
 * Binds a toolbar layout whose root is itself a MaterialToolbar holding a title, a subtitle and an
 * inner ConstraintLayout container. inflate produces the view and delegates to bind. bind casts
 * the root first and then looks up the three children in order. The root is exposed both through
 * getRoot and through the toolbar field.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;


public final class ToolbarBinding implements ViewBinding {
    private final MaterialToolbar root;
  @NonNull
    public final MaterialToolbar toolbar;

  @NonNull
    public final TextView titleView;

  @NonNull
    public final ConstraintLayout container;

  @NonNull
    public final TextView subtitleView;

    private ToolbarBinding(MaterialToolbar root, MaterialToolbar toolbar,
        TextView titleView, ConstraintLayout container, TextView subtitleView) {
        this.root = root;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.container = container;
        this.subtitleView = subtitleView;
    }

    @Override
  @NonNull
  public MaterialToolbar getRoot() {
        return root;
    }

    @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.toolbar;
        // Because attach is false, the inflater returns the toolbar itself. addView then attaches
        // it only on request, and parent must be non-null in that case.
        View root = inflater.inflate(id, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that isn't a MaterialToolbar fails with
        // ClassCastException even when children are missing.
        MaterialToolbar toolbar = (MaterialToolbar) rootView;

        @IdRes int id = R.id.titleId;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
          id = R.id.containerId;
          // Here container is a child found by containerId, not the root.
          ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
          if (container != null) {
            id = R.id.subtitleId;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
              return new ToolbarBinding(toolbar, toolbar, titleView, container,
                  subtitleView);
            }
          }
        }
        // id holds the ID of the failed lookup; for example, it holds subtitleId when the title
        // and container were found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
