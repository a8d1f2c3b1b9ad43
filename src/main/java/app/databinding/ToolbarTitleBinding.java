/*
 * Binds a layout whose root is a MaterialToolbar containing one required title TextView. inflate
 * creates the view and passes it to bind. bind casts the root, looks up the title and stores the
 * toolbar as both the root and the toolbar field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;


public final class ToolbarTitleBinding implements ViewBinding {
    private final MaterialToolbar root;
  @NonNull
    public final MaterialToolbar toolbar;

  @NonNull
    public final TextView titleView;

    private ToolbarTitleBinding(MaterialToolbar root, MaterialToolbar toolbar,
        TextView titleView) {
        this.root = root;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    @Override
  @NonNull
  public MaterialToolbar getRoot() {
        return root;
    }

    @NonNull
  public static ToolbarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.toolbarTitle;
        // parent supplies layout parameters only. With attachToParent true, parent must be
        // non-null for addView.
        View root = inflater.inflate(id, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static ToolbarTitleBinding bind(@NonNull View rootView) {
        // The cast runs before the title lookup, so a wrong root type throws ClassCastException
        // even if titleId is present.
        MaterialToolbar toolbar = (MaterialToolbar) rootView;

        @IdRes int id = R.id.titleId;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        // A missing title throws with the full resource name of titleId.
        if (titleView == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        return new ToolbarTitleBinding(toolbar, toolbar, titleView);
    }
}
