/*
 * Inflates the btn_img_btn_top_view layout and exposes four of its child views as final fields
 * beside the ConstraintLayout root. Both inflate overloads end in bind, and bind can also be
 * called directly on a root inflated elsewhere. bind either returns an instance with every field
 * set or throws, so no field is ever null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class ButtonImageTextsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ButtonImageTextsBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageButton imageButton, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.button = button;
    this.imageButton = imageButton;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonImageTextsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonImageTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params for
    // that parent. It also makes the call return the layout's own root rather than parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.btn_img_btn_top_view, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonImageTextsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup records its id and breaks out of this block to the throw, skipping the
    // constructor. The first missing id in lookup order is the one reported: with both button and
    // top_text absent, the message names button.
    missingId: {
      Button button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        id = R.id.button;
        break missingId;
      }
      // The imageButton field comes from first_button, and firstText comes from top_text, not from
      // ids matching the field names.
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, R.id.first_button);
      if (imageButton == null) {
        id = R.id.first_button;
        break missingId;
      }
      TextView firstText = ViewBindings.findChildViewById(rootView, R.id.top_text);
      if (firstText == null) {
        id = R.id.top_text;
        break missingId;
      }
      TextView secondText = ViewBindings.findChildViewById(rootView, R.id.bottom_text);
      if (secondText == null) {
        id = R.id.bottom_text;
        break missingId;
      }
      return new ButtonImageTextsBinding((ConstraintLayout) rootView, button, imageButton,
          firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
