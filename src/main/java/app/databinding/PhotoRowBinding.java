/*
 * Binds a row layout with a LinearLayout root to its three images, a divider view and a title.
 * inflate creates the view hierarchy and passes its root to bind. bind resolves the five children
 * in a fixed sequence and constructs the binding only when all five exist. The fields cannot be
 * reassigned afterwards.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class PhotoRowBinding implements ViewBinding {
    private final LinearLayout root;
  @NonNull
    public final ImageView firstImage;

  @NonNull
    public final ImageView secondImage;

  @NonNull
    public final View divider;

  @NonNull
    public final ImageView thirdImage;

  @NonNull
    public final TextView title;

    private PhotoRowBinding(LinearLayout root, ImageView firstImage, ImageView secondImage,
        View divider, ImageView thirdImage, TextView title) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.divider = divider;
        this.thirdImage = thirdImage;
        this.title = title;
    }

    @Override
  @NonNull
  public LinearLayout getRoot() {
        return root;
    }

    @NonNull
  public static PhotoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.photoRow;
        // Inflating against parent without attaching returns the row's own root, which bind then
        // expects to be a LinearLayout.
        View root = inflater.inflate(id, parent, false);
        // With attachToParent true, parent must be non-null.
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static PhotoRowBinding bind(@NonNull View rootView) {
        // The order is first image, second image, divider, third image, then title, and id holds
        // the ID being tried. For example, a layout lacking the divider throws with dividerId in
        // the message.
        @IdRes int id = R.id.firstImageId;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
          id = R.id.secondImageId;
          ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
          if (secondImage != null) {
            id = R.id.dividerId;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
              id = R.id.thirdImageId;
              ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
              if (thirdImage != null) {
                id = R.id.titleId;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                  // The cast throws ClassCastException if the root isn't a LinearLayout, but only
                  // after all five children were found.
                  return new PhotoRowBinding((LinearLayout) rootView, firstImage, secondImage, divider,
                      thirdImage, title);
                }
              }
            }
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
