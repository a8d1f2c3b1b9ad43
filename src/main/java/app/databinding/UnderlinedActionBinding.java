/*
 * Binds a LinearLayout-rooted layout holding an UnderlinedButton, an icon and a label. inflate
 * creates the view hierarchy and hands its root to bind. bind finds the three children in order
 * and builds the binding only after all of them are present.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.UnderlinedButton;


public final class UnderlinedActionBinding implements ViewBinding {
    private final LinearLayout root;
  @NonNull
    public final UnderlinedButton actionButton;

  @NonNull
    public final ImageView icon;

  @NonNull
    public final TextView label;

    private UnderlinedActionBinding(LinearLayout root, UnderlinedButton actionButton,
        ImageView icon, TextView label) {
        this.root = root;
        this.actionButton = actionButton;
        this.icon = icon;
        this.label = label;
    }

    @Override
  @NonNull
  public LinearLayout getRoot() {
        return root;
    }

    @NonNull
  public static UnderlinedActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.underlinedAction;
        // Attaching is left to the code below, so bind always receives the inflated root rather
        // than parent.
        View root = inflater.inflate(id, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static UnderlinedActionBinding bind(@NonNull View rootView) {
        // id is updated before each lookup. If the button and icon exist but the label does not,
        // the exception names labelId.
        @IdRes int id = R.id.actionButtonId;
        UnderlinedButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
          id = R.id.labelIconId;
          ImageView icon = ViewBindings.findChildViewById(rootView, id);
          if (icon != null) {
            id = R.id.labelId;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
              // The LinearLayout cast is the final step and throws ClassCastException for any
              // other root type.
              return new UnderlinedActionBinding((LinearLayout) rootView, actionButton, icon, label);
            }
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
