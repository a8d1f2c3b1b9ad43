/*
 * Binds the btn_img_btn_horiz_view layout to its ConstraintLayout root and two ImageButtons found
 * under first_button and second_button. inflate creates the tree and calls bind, and bind fails at
 * once if either button is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class ImageButtonPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  private ImageButtonPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton firstButton, @NonNull ImageButton secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the result is the layout root and
    // parent.addView below does the attaching.
    View root = inflater.inflate(R.layout.btn_img_btn_horiz_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonPairBinding bind(@NonNull View rootView) {
    int id;
    // first_button is checked before second_button, so when both are missing the exception names
    // first_button.
    missingId: {
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, R.id.first_button);
      if (firstButton == null) {
        id = R.id.first_button;
        break missingId;
      }
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, R.id.second_button);
      if (secondButton == null) {
        id = R.id.second_button;
        break missingId;
      }
      // Reached only with both buttons found; the cast needs a ConstraintLayout root.
      return new ImageButtonPairBinding((ConstraintLayout) rootView, firstButton, secondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
