/*
 * Wraps a form row whose root is a LinearLayout and gives typed access to a label, a hint, an
 * input field, an icon and an error text. The same root is also exposed a second time as
 * container. inflate builds the editForm layout, adds it to the parent only when asked, and calls
 * bind. bind checks the children in order and throws with the name of the first ID it cannot find.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class EditFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView, so getRoot() and container refer to one view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  /**
   * container is a separate parameter, but bind passes the root itself for it.
   */
  private EditFormBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull TextView hintText, @NonNull EditText inputField, @NonNull ImageView iconView,
      @NonNull LinearLayout container, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.container = container;
    this.errorText = errorText;
    this.iconView = iconView;
    this.inputField = inputField;
    this.labelText = labelText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the root's layout parameters; attaching depends
    // on attachToParent and then needs a non-null parent.
    View root = inflater.inflate(R.layout.editForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The root layout itself is also exposed as the container.
      LinearLayout container = (LinearLayout) rootView;

      // The container cast above runs before this check. A root that is not a LinearLayout
      // therefore fails with ClassCastException, even when errorText is also missing.
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // Reached only after the five child lookups succeed. The root is cast again here for
      // rootView.
      return new EditFormBinding((LinearLayout) rootView, labelText, hintText, inputField, iconView,
          container, errorText);
    }
    // For example, if only errorText is absent, id is R.id.errorText and its resource name appears
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
