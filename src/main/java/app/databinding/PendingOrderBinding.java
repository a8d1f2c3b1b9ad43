/*
 * Wraps a pending-order layout whose root is a ConstraintLayout and gives typed access to twelve
 * child views. These are three Buttons and an ImageButton, an overlay, an animation view, an
 * estimated-arrival component, three step components, a text view and an outline text view.
 * inflate builds the pendingOrder layout, adds it to the parent only on request, and calls bind.
 * bind checks each child in a fixed order. It returns a full binding only when all twelve are
 * present, and otherwise throws with the first missing ID's resource name.
 */
package app.databinding;

import com.renravia.labellevie.R;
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


import com.airbnb.lottie.LottieAnimationView;
import com.renravia.labellevie.ui.components.OutlineTextView;
import com.renravia.labellevie.ui.components.PendingOrderEstimatedArrival;
import com.renravia.labellevie.ui.components.PendingOrderStep;

public final class PendingOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the animation library's view class. A view with this ID of another class fails the
   * cast inside bind.
   */
  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final PendingOrderEstimatedArrival estimatedArrival;

  @NonNull
  public final OutlineTextView outlineText;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final Button retryButton;

  /**
   * The three step fields share the type PendingOrderStep and are told apart only by their IDs.
   */
  @NonNull
  public final PendingOrderStep stepOne;

  @NonNull
  public final PendingOrderStep stepThree;

  @NonNull
  public final PendingOrderStep stepTwo;

  /**
   * Parameters are ordered stepOne, stepThree, stepTwo, and the call in bind follows that order.
   * Because the three share a type, swapping them would compile yet bind the wrong views.
   */
  private PendingOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull Button cancelButton,
      @NonNull ImageButton closeButton, @NonNull Button confirmButton,
      @NonNull PendingOrderEstimatedArrival estimatedArrival, @NonNull OutlineTextView outlineText,
      @NonNull View overlay, @NonNull TextView orderText, @NonNull Button retryButton,
      @NonNull PendingOrderStep stepOne, @NonNull PendingOrderStep stepThree,
      @NonNull PendingOrderStep stepTwo) {
    this.rootView = rootView;
    this.animation = animation;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.estimatedArrival = estimatedArrival;
    this.outlineText = outlineText;
    this.overlay = overlay;
    this.orderText = orderText;
    this.retryButton = retryButton;
    this.stepOne = stepOne;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so its layout parameters suit parent.
    // It is added below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.pendingOrder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingOrderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups begin with overlay. When several children are missing, the one earliest in this
      // sequence is reported; for example, overlay is reported before closeButton.
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.animation;
      // The generic lookup result is cast to the declared type. A view with this ID that is not of
      // that class throws ClassCastException here rather than reaching the null check.
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.estimatedArrival;
      // The custom component types are checked through the same lookup; only the declared type of
      // each variable differs.
      PendingOrderEstimatedArrival estimatedArrival = ViewBindings.findChildViewById(rootView, id);
      if (estimatedArrival == null) {
        break missingId;
      }

      id = R.id.stepOne;
      // Steps are looked up one, two, three, while the constructor takes them one, three, two.
      PendingOrderStep stepOne = ViewBindings.findChildViewById(rootView, id);
      if (stepOne == null) {
        break missingId;
      }

      id = R.id.stepTwo;
      PendingOrderStep stepTwo = ViewBindings.findChildViewById(rootView, id);
      if (stepTwo == null) {
        break missingId;
      }

      id = R.id.stepThree;
      PendingOrderStep stepThree = ViewBindings.findChildViewById(rootView, id);
      if (stepThree == null) {
        break missingId;
      }

      id = R.id.orderText;
      TextView orderText = ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.outlineText;
      OutlineTextView outlineText = ViewBindings.findChildViewById(rootView, id);
      if (outlineText == null) {
        break missingId;
      }

      // Reached only with all twelve children found. The root must be a ConstraintLayout for the
      // cast.
      return new PendingOrderBinding((ConstraintLayout) rootView, animation, cancelButton,
          closeButton, confirmButton, estimatedArrival, outlineText, overlay, orderText, retryButton,
          stepOne, stepThree, stepTwo);
    }
    // id names the lookup that failed, since it is reassigned before each lookup and left
    // unchanged by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
