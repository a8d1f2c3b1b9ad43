/*
 * Binds the btn_btn_text_view layout to a ConstraintLayout root, two buttons, a plain divider View
 * and a text label. Callers either inflate, which creates the tree and delegates to bind, or call
 * bind on an existing root. bind returns only when all four views are found and otherwise throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class ButtonPairViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  /**
   * Held as a plain View, so the separator id may name a view of any class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  private ButtonPairViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull View divider, @NonNull TextView label) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.divider = divider;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPairViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, if requested, happens in the next
    // step.
    View root = inflater.inflate(R.layout.btn_btn_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPairViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and a null result stores that id and jumps to the throw. With
    // several views absent, only the first is named, for example first_action_button before
    // separator.
    missingId: {
      Button firstButton = ViewBindings.findChildViewById(rootView, R.id.first_action_button);
      if (firstButton == null) {
        id = R.id.first_action_button;
        break missingId;
      }
      Button secondButton = ViewBindings.findChildViewById(rootView, R.id.second_action_button);
      if (secondButton == null) {
        id = R.id.second_action_button;
        break missingId;
      }
      View divider = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (divider == null) {
        id = R.id.separator;
        break missingId;
      }
      TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        id = R.id.label;
        break missingId;
      }
      // The cast requires the bound root to be a ConstraintLayout; any other root class fails here
      // with a ClassCastException.
      return new ButtonPairViewBinding((ConstraintLayout) rootView, firstButton, secondButton,
          divider, label);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
