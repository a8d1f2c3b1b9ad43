/*
 * Wraps two text views, firstText and secondText, that the labelPair layout places directly into a
 * parent the caller supplies. Unlike the other bindings here, inflate always attaches the layout
 * and then binds the parent, so the parent becomes the root.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class LabelPairBinding implements ViewBinding {
  /**
   * A plain View with no cast applied, so bind accepts any view type as root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private LabelPairBinding(@NonNull View rootView, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelPairBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the layout is inflated straight into parent. A null parent throws
    // with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. bind then runs on parent itself,
    // so getRoot returns the caller's parent.
    inflater.inflate(R.layout.labelPair, parent);
    return bind(parent);
  }

  @NonNull
  public static LabelPairBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // No cast is needed here, since rootView is kept as a View.
      return new LabelPairBinding(rootView, firstText, secondText);
    }
    // If firstText is found but secondText is not, id is R.id.secondText and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
