/*
 * Holds typed references to the submit button and input field of the input_form layout, whose root
 * is a LinearLayout. inflate creates the layout and passes its root to bind. bind looks up the
 * button and then the field, and throws a NullPointerException naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class InputFormBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText inputField;

  private InputFormBinding2(@NonNull LinearLayout rootView, @NonNull Button submitButton,
      @NonNull EditText inputField) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand below, so parent may be null unless attachToParent is true.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; both lookups have succeeded by this point.
      return new InputFormBinding2((LinearLayout) rootView, submitButton, inputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
