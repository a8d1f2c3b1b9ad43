/*
 * Binds the radio_group layout: a LinearLayout root, a plain button and three radio buttons. It
 * offers a one-argument inflate as well as the usual three-argument form. Both inflate forms end
 * in bind, which resolves every child by ID or throws naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

public final class RadioGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final RadioButton optionOne;

  @NonNull
  public final RadioButton optionThree;

  @NonNull
  public final RadioButton optionTwo;

  private RadioGroupBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull RadioButton optionOne, @NonNull RadioButton optionThree,
      @NonNull RadioButton optionTwo) {
    this.rootView = rootView;
    this.button = button;
    this.optionOne = optionOne;
    this.optionThree = optionThree;
    this.optionTwo = optionTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach. The inflater then has no container to build layout
   * params for, the addView branch is skipped, and the caller places the root itself.
   */
  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. With attachToParent true, the addView call below
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The options are searched in the order One, Two, Three, so with Two and Three both absent
      // the message names optionTwo.
      id = R.id.optionOne;
      RadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.optionTwo;
      RadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.optionThree;
      RadioButton optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      // The constructor takes optionThree before optionTwo, unlike the lookup order. All three are
      // RadioButton, so swapping any two would compile and wire the fields to the wrong buttons.
      return new RadioGroupBinding((LinearLayout) rootView, button, optionOne, optionThree,
          optionTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
