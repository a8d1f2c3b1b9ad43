/*
 * Binds the two_text_layout layout: a LinearLayout root, an inner LinearLayout and two TextViews.
 * inflate, with a non-null parent, creates the tree and calls bind. bind returns only when all
 * three children are found and otherwise throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class TwoTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final TextView firstText;

  /**
   * secondText is bound from the text id, while firstText uses first_text.
   */
  @NonNull
  public final TextView secondText;

  private TwoTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout innerLayout,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the LinearLayout root itself is returned; parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.two_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // inner_layout is checked first. findChildViewById searches each child's whole subtree, so
      // the texts may sit inside the inner layout or beside it.
      LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, R.id.inner_layout);
      if (innerLayout == null) {
        id = R.id.inner_layout;
        break missingId;
      }
      TextView firstText = ViewBindings.findChildViewById(rootView, R.id.first_text);
      if (firstText == null) {
        id = R.id.first_text;
        break missingId;
      }
      TextView secondText = ViewBindings.findChildViewById(rootView, R.id.text);
      if (secondText == null) {
        id = R.id.text;
        break missingId;
      }
      // The root must be a LinearLayout for the cast to succeed.
      return new TwoTextLayoutBinding((LinearLayout) rootView, innerLayout, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
