/*
 * Wraps a row layout whose root is a LinearLayout and exposes its one required Button. bind looks
 * the button up once and keeps both references in final fields, so callers never repeat the
 * lookup.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ButtonRowBinding implements ViewBinding {
    private final LinearLayout root;

  @NonNull
    public final Button button;

    private ButtonRowBinding(LinearLayout root, Button button) {
        this.root = root;
        this.button = button;
    }

    @Override
  @NonNull
  public LinearLayout getRoot() {
        return root;
    }

    @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
        @IdRes int id = R.id.rowButtonId;
        Button button = ViewBindings.findChildViewById(rootView, id);
        // When the lookup returns null, the exception message carries the full resource name of
        // rowButtonId. The LinearLayout cast below throws ClassCastException for any other root
        // type.
        if (button == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        return new ButtonRowBinding((LinearLayout) rootView, button);
    }
}
