/*
 * Binds a title, an action button, rating and review-count labels and a custom widget under a
 * LinearLayout root. inflate creates the layout and hands its root to bind. bind resolves the five
 * ids in order and throws a NullPointerException naming the first one missing; otherwise it
 * returns a holder whose fields never change.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renravia.labellevie.ui.components.Trustpilot;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TrustpilotBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView ratingLabel;

  @NonNull
  public final TextView reviewCountLabel;

  @NonNull
  public final Trustpilot trustpilotWidget;

  private TrustpilotBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull Button actionButton, @NonNull TextView ratingLabel,
      @NonNull TextView reviewCountLabel, @NonNull Trustpilot trustpilotWidget) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.ratingLabel = ratingLabel;
    this.reviewCountLabel = reviewCountLabel;
    this.trustpilotWidget = trustpilotWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrustpilotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns this layout's root for bind, and parent still determines the
    // layout params it gets.
    View root = inflater.inflate(R.layout.trustpilot, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrustpilotBinding bind(@NonNull View rootView) {
    // Holds the id under test, so after a break it names the view that was not found.
    int id;
    // Lookups stop at the first null; with the title present but both labels missing, only
    // trustpilot_rating is reported.
    missingId: {
      id = R.id.trustpilot_title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.trustpilot_action_button;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.trustpilot_rating;
      TextView ratingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.trustpilot_review_count;
      TextView reviewCountLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewCountLabel == null) {
        break missingId;
      }

      id = R.id.trustpilot_widget;
      // The custom widget class from the ui components package is cast directly, so a different
      // view type under this id throws ClassCastException rather than the missing-view error.
      Trustpilot trustpilotWidget = (Trustpilot) ViewBindings.findChildViewById(rootView, id);
      if (trustpilotWidget == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws after every child lookup has passed.
      return new TrustpilotBinding((LinearLayout) rootView, titleView, actionButton, ratingLabel,
          reviewCountLabel, trustpilotWidget);
    }
    // getResourceName gives the package:type/entry form, so a missing widget yields a message
    // ending in id/trustpilot_widget.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
