/*
 * Binds the dialog_buttons layout to a holder of two buttons, a message text and a button bar.
 * inflate builds the tree and hands it to bind. bind checks each id in turn and throws, naming the
 * first one absent, so any holder it returns has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class DialogButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button negativeButton;

  /**
   * This is the same object as rootView, because bind fills it with the root itself rather than
   * with a child it looked up.
   */
  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView messageText;

  private DialogButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button positiveButton,
      @NonNull Button negativeButton, @NonNull LinearLayout buttonBar,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.buttonBar = buttonBar;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached by the check below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // There is no lookup and id does not change, because the root itself is the bar;
      // findChildViewById only searches below the root, so a lookup could never return it.
      LinearLayout buttonBar = (LinearLayout) rootView;

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogButtonsBinding((LinearLayout) rootView, positiveButton, negativeButton,
          buttonBar, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
