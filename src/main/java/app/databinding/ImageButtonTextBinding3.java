/*
 * Binds the btn_img_view layout: a ConstraintLayout root, an ImageButton under image_button and a
 * TextView under text. The single inflate overload delegates to bind, which either returns with
 * both views set or throws for the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class ImageButtonTextBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView text;

  private ImageButtonTextBinding3(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton button, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonTextBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not parent, is returned; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.btn_img_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonTextBinding3 bind(@NonNull View rootView) {
    int id;
    // image_button is searched first, so if both views are absent the message names image_button.
    missingId: {
      ImageButton button = ViewBindings.findChildViewById(rootView, R.id.image_button);
      if (button == null) {
        id = R.id.image_button;
        break missingId;
      }
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }
      // Casting the root to ConstraintLayout fails for any other root class.
      return new ImageButtonTextBinding3((ConstraintLayout) rootView, button, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
