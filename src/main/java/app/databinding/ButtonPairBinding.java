/*
 * Wraps the buttonPair layout, a ConstraintLayout holding previous and next image buttons exposed
 * as final fields. Callers either inflate the layout or bind a view that already exists, and both
 * routes end in bind. bind checks that both ids are present before it constructs the binding.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonPairBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ImageButton prevButton;

  public final ImageButton nextButton;

  private ButtonPairBinding(ConstraintLayout root, ImageButton prevButton,
      ImageButton nextButton) {
    this.root = root;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
  }

  /**
   * The previous button is looked up before the next one, so when both are absent the exception
   * names buttonPairPrev.
   */
  public static ButtonPairBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.buttonPairPrev;
      ImageButton prevButton = ViewBindings.findChildViewById(root, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.buttonPairNext;
      ImageButton nextButton = ViewBindings.findChildViewById(root, id);
      if (nextButton == null) {
        break missingId;
      }

      return new ButtonPairBinding((ConstraintLayout) root, prevButton, nextButton);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Convenience form with no parent and no attaching, so layout params from the layout's root
   * element are not applied to the returned root.
   */
  public static ButtonPairBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonPairBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which is the view bind
    // needs. Attaching, when requested, is done afterwards with addView.
    View root = inflater.inflate(R.layout.buttonPair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
