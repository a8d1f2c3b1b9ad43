/*
 * Binds the settings_row layout: a LinearLayout root with primary, secondary, value, label and
 * footer texts, two image buttons, a SwitchCompat toggle and a ConstraintLayout Group. bind
 * resolves the nine children in a fixed order and builds the holder only once all are found.
 * inflate is just a front end that creates the tree first. The footerText field is filled from an
 * ID with a different name, so error messages and field names do not always match.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

public final class SettingsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Group is ConstraintLayout's helper for setting the visibility of the views it references.
   * Under this LinearLayout root, it is found in a nested container.
   */
  @NonNull
  public final Group detailsGroup;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final TextView valueText;

  private SettingsRowBinding(@NonNull LinearLayout rootView, @NonNull Group detailsGroup,
      @NonNull TextView footerText, @NonNull ImageButton firstButton, @NonNull TextView labelText,
      @NonNull TextView primaryText, @NonNull ImageButton secondButton,
      @NonNull TextView secondaryText, @NonNull SwitchCompat toggle,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.detailsGroup = detailsGroup;
    this.footerText = footerText;
    this.firstButton = firstButton;
    this.labelText = labelText;
    this.primaryText = primaryText;
    this.secondButton = secondButton;
    this.secondaryText = secondaryText;
    this.toggle = toggle;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The branch below attaches the root and
    // dereferences parent.
    View root = inflater.inflate(R.layout.settings_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookup order is primaryText, secondaryText, toggle, detailsGroup, valueText, labelText,
      // firstButton, secondButton, rowFooterText. When several IDs are missing, the exception
      // names the earliest in this list.
      id = R.id.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.detailsGroup;
      Group detailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailsGroup == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.firstButton;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // The footerText field comes from the rowFooterText ID, so a missing footer is reported
      // under a name ending in id/rowFooterText.
      id = R.id.rowFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Five of the constructor arguments are TextView (footerText, labelText, primaryText,
      // secondaryText, valueText), as are both ImageButtons. Misplacing any of these would
      // compile, so the order here must match the parameter list exactly.
      return new SettingsRowBinding((LinearLayout) rootView, detailsGroup, footerText, firstButton,
          labelText, primaryText, secondButton, secondaryText, toggle, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
