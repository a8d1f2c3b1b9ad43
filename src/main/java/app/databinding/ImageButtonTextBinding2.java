/*
 * Binds a small layout of an image button and a text label inside a ConstraintLayout root. inflate
 * builds the view from its layout resource and hands it to bind. bind finds both children and then
 * reuses the root as the container field.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ImageButtonTextBinding2 implements ViewBinding {
    private final ConstraintLayout root;

  @NonNull
    public final ImageButton button;

  @NonNull
    public final TextView label;

  /**
   * Refers to the same ConstraintLayout as root, so changes made through either one affect a
   * single view.
   */
  @NonNull
    public final ConstraintLayout container;

    private ImageButtonTextBinding2(ConstraintLayout root, ImageButton button, TextView label,
        ConstraintLayout container) {
        this.root = root;
        this.button = button;
        this.label = label;
        this.container = container;
    }

    @Override
  @NonNull
  public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
  public static ImageButtonTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.imageButtonText;
        View root = inflater.inflate(id, parent, false);
        // A true attachToParent requires parent to be non-null.
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static ImageButtonTextBinding2 bind(@NonNull View rootView) {
        @IdRes int id = R.id.imageButtonId;
        ImageButton button = ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
          // The label is looked up under titleId. If the button is missing, the exception names
          // imageButtonId; if only the label is missing, it names titleId.
          id = R.id.titleId;
          TextView label = ViewBindings.findChildViewById(rootView, id);
          if (label != null) {
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new ImageButtonTextBinding2(container, button, label, container);
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
