/*
 * Binds the frame_picker_text_view layout: a ConstraintLayout root with a title, a FrameLayout,
 * two images and two captions. inflate declares parent non-null and hands the inflated root to
 * bind. bind checks six ids in order and builds the instance only when all are present, so every
 * public field is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class FrameImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  /**
   * firstText and secondText are bound from the first_caption and second_caption ids, not from ids
   * matching their names.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private FrameImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull FrameLayout frame, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.frame = frame;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Even with a parent, attachToRoot stays false, so the returned view is the layout root; the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.frame_picker_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameImageTextBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, starting with title_text. A missing view stops the chain there,
    // so with both frame and second_image absent, only frame is reported.
    missingId: {
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        id = R.id.title_text;
        break missingId;
      }
      FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);
      if (frame == null) {
        id = R.id.frame;
        break missingId;
      }
      ImageView firstImage = ViewBindings.findChildViewById(rootView, R.id.first_image);
      if (firstImage == null) {
        id = R.id.first_image;
        break missingId;
      }
      ImageView secondImage = ViewBindings.findChildViewById(rootView, R.id.second_image);
      if (secondImage == null) {
        id = R.id.second_image;
        break missingId;
      }
      TextView firstText = ViewBindings.findChildViewById(rootView, R.id.first_caption);
      if (firstText == null) {
        id = R.id.first_caption;
        break missingId;
      }
      TextView secondText = ViewBindings.findChildViewById(rootView, R.id.second_caption);
      if (secondText == null) {
        id = R.id.second_caption;
        break missingId;
      }
      // Requires a ConstraintLayout root; the cast throws ClassCastException otherwise.
      return new FrameImageTextBinding((ConstraintLayout) rootView, titleText, frame, firstImage,
          secondImage, firstText, secondText);
    }
    // Builds the error text from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
