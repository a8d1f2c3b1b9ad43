/*
 * Holds typed references to a card header's three images and its title, all found once under a
 * LinearLayout root. inflate builds the layout from its resource and hands the resulting view to
 * bind. bind checks each required child in a fixed order and either returns a fully filled binding
 * or throws.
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


public final class CardHeaderBinding implements ViewBinding {
    private final LinearLayout root;
  @NonNull
    public final ImageView firstImage;

  @NonNull
    public final ImageView secondImage;

  @NonNull
    public final ImageView thirdImage;

  @NonNull
    public final TextView title;

    private CardHeaderBinding(LinearLayout root, ImageView firstImage,
        ImageView secondImage, ImageView thirdImage, TextView title) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.title = title;
    }

    @Override
  @NonNull
  public LinearLayout getRoot() {
        return root;
    }

    @NonNull
  public static CardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.cardHeader;
        // With attach set to false, the inflater still uses parent to build the layout parameters
        // but returns the inflated view itself, so bind receives the layout's own root.
        View root = inflater.inflate(id, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static CardHeaderBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails it still holds that view's
        // ID. For example, if firstImage and secondImage are found but thirdImage is not, the
        // thrown message names thirdImageId.
        @IdRes int id = R.id.firstImageId;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
          id = R.id.secondImageId;
          ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
          if (secondImage != null) {
            id = R.id.thirdImageId;
            ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
            if (thirdImage != null) {
              id = R.id.titleId;
              TextView title = ViewBindings.findChildViewById(rootView, id);
              if (title != null) {
                return new CardHeaderBinding((LinearLayout) rootView, firstImage, secondImage, thirdImage,
                    title);
              }
            }
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
