/*
 * Binds the img_btn_img_btn_horiz_view layout: a ConstraintLayout root and two ImageButtons under
 * first_button and second_button. Callers either inflate, which delegates to bind, or bind an
 * existing root. bind returns only when both buttons exist.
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

public final class ImageButtonPairSecondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  private ImageButtonPairSecondBinding(@NonNull ConstraintLayout rootView,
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
  public static ImageButtonPairSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageButtonPairSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.img_btn_img_btn_horiz_view, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonPairSecondBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks to the throw; the break skips the constructor
    // entirely.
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
      return new ImageButtonPairSecondBinding((ConstraintLayout) rootView, firstButton,
          secondButton);
    }
    // getResourceName turns the stored id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
