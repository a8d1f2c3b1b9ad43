/*
 * Builds a typed handle for the address_form layout: inflate creates the view tree and passes its
 * root to bind. bind looks up the save button and the street, city and postal code inputs by ID
 * and keeps them in final fields beside the ConstraintLayout root. Code that already has a tree
 * can call bind directly. Either path runs the same four lookups, so a layout missing one of these
 * IDs fails when the binding is created, not when a field is first used.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

public final class AddressFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText cityInput;

  @NonNull
  public final EditText postalCodeInput;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText streetInput;

  private AddressFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button saveButton,
      @NonNull EditText streetInput, @NonNull EditText cityInput,
      @NonNull EditText postalCodeInput) {
    this.rootView = rootView;
    this.cityInput = cityInput;
    this.postalCodeInput = postalCodeInput;
    this.saveButton = saveButton;
    this.streetInput = streetInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the inflater can build layout params that fit it.
    // Attaching is done by hand below, so attachToParent true needs a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.address_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressFormBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.streetInput;
      EditText streetInput = ViewBindings.findChildViewById(rootView, id);
      if (streetInput == null) {
        break missingId;
      }

      id = R.id.cityInput;
      EditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.postalCodeInput;
      EditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeInput == null) {
        break missingId;
      }

      // The constructor takes its arguments by position, and street, city and postal code are all
      // EditText. Swapping two of them here would still compile and wire each field to the wrong
      // input.
      return new AddressFormBinding((ConstraintLayout) rootView, saveButton, streetInput, cityInput,
          postalCodeInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
