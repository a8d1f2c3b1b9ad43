/*
 * Binds the oauth_view layout: a ConstraintLayout root holding six EditText fields, six TextView
 * labels, two buttons, a status text and a progress bar. inflate creates the tree and passes it to
 * bind, and bind can also be called on a tree inflated elsewhere. bind looks up all sixteen
 * children in a fixed order and either builds the instance with every field set or throws naming
 * the first absent id. Only the three-argument inflate exists, so callers must always state the
 * parent and whether to attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class FormBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * firstEdit through sixthEdit and firstLabel through sixthLabel are each bound from the resource
   * id of the same name.
   */
  @NonNull
  public final EditText firstEdit;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final EditText secondEdit;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final EditText thirdEdit;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final EditText fourthEdit;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final EditText fifthEdit;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final EditText sixthEdit;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, which passes every argument non-null.
   */
  private FormBinding2(@NonNull ConstraintLayout rootView, @NonNull EditText firstEdit,
      @NonNull TextView firstLabel, @NonNull EditText secondEdit, @NonNull TextView secondLabel,
      @NonNull EditText thirdEdit, @NonNull TextView thirdLabel, @NonNull EditText fourthEdit,
      @NonNull TextView fourthLabel, @NonNull EditText fifthEdit, @NonNull TextView fifthLabel,
      @NonNull EditText sixthEdit, @NonNull TextView sixthLabel, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull TextView statusText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.firstEdit = firstEdit;
    this.firstLabel = firstLabel;
    this.secondEdit = secondEdit;
    this.secondLabel = secondLabel;
    this.thirdEdit = thirdEdit;
    this.thirdLabel = thirdLabel;
    this.fourthEdit = fourthEdit;
    this.fourthLabel = fourthLabel;
    this.fifthEdit = fifthEdit;
    this.fifthLabel = fifthLabel;
    this.sixthEdit = sixthEdit;
    this.sixthLabel = sixthLabel;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.statusText = statusText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static FormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent; parent still provides the layout params.
    View root = inflater.inflate(R.layout.oauth_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding2 bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups run in field order, and the first null stops the sequence, records that id
    // and leaves the block for the throw. For example, if firstEdit is found but firstLabel is
    // not, id becomes R.id.firstLabel and no later view is searched.
    missingId: {
      EditText firstEdit = ViewBindings.findChildViewById(rootView, R.id.firstEdit);
      if (firstEdit == null) {
        id = R.id.firstEdit;
        break missingId;
      }
      TextView firstLabel = ViewBindings.findChildViewById(rootView, R.id.firstLabel);
      if (firstLabel == null) {
        id = R.id.firstLabel;
        break missingId;
      }
      EditText secondEdit = ViewBindings.findChildViewById(rootView, R.id.secondEdit);
      if (secondEdit == null) {
        id = R.id.secondEdit;
        break missingId;
      }
      TextView secondLabel = ViewBindings.findChildViewById(rootView, R.id.secondLabel);
      if (secondLabel == null) {
        id = R.id.secondLabel;
        break missingId;
      }
      EditText thirdEdit = ViewBindings.findChildViewById(rootView, R.id.thirdEdit);
      if (thirdEdit == null) {
        id = R.id.thirdEdit;
        break missingId;
      }
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, R.id.thirdLabel);
      if (thirdLabel == null) {
        id = R.id.thirdLabel;
        break missingId;
      }
      EditText fourthEdit = ViewBindings.findChildViewById(rootView, R.id.fourthEdit);
      if (fourthEdit == null) {
        id = R.id.fourthEdit;
        break missingId;
      }
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, R.id.fourthLabel);
      if (fourthLabel == null) {
        id = R.id.fourthLabel;
        break missingId;
      }
      EditText fifthEdit = ViewBindings.findChildViewById(rootView, R.id.fifthEdit);
      if (fifthEdit == null) {
        id = R.id.fifthEdit;
        break missingId;
      }
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, R.id.fifthLabel);
      if (fifthLabel == null) {
        id = R.id.fifthLabel;
        break missingId;
      }
      EditText sixthEdit = ViewBindings.findChildViewById(rootView, R.id.sixthEdit);
      if (sixthEdit == null) {
        id = R.id.sixthEdit;
        break missingId;
      }
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, R.id.sixthLabel);
      if (sixthLabel == null) {
        id = R.id.sixthLabel;
        break missingId;
      }
      Button firstButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
      if (firstButton == null) {
        id = R.id.firstButton;
        break missingId;
      }
      Button secondButton = ViewBindings.findChildViewById(rootView, R.id.secondButton);
      if (secondButton == null) {
        id = R.id.secondButton;
        break missingId;
      }
      TextView statusText = ViewBindings.findChildViewById(rootView, R.id.statusText);
      if (statusText == null) {
        id = R.id.statusText;
        break missingId;
      }
      // This is the last lookup, so getting past this check means all sixteen views exist.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }
      // Casting to ConstraintLayout makes a root of any other class fail with ClassCastException
      // instead of the missing-view error.
      return new FormBinding2((ConstraintLayout) rootView, firstEdit, firstLabel, secondEdit,
          secondLabel, thirdEdit, thirdLabel, fourthEdit, fourthLabel, fifthEdit, fifthLabel,
          sixthEdit, sixthLabel, firstButton, secondButton, statusText, progressBar);
    }
    // id is always assigned on this path, because an assignment comes before every break.
    // getResourceName renders it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The label missingId and this local variable can share a name, because Java keeps labels and
    // variables in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
