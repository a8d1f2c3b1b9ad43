/*
 * Binds the underlined_button_list tree to a custom UnderlinedButton, an image, a recycler list,
 * and four text views for title, subtitle, detail and price. inflate builds the tree and calls
 * bind. bind resolves the seven ids in order and builds the binding only when all are found;
 * otherwise it throws with the first missing id's name. The object keeps the references, and
 * getRoot returns the same root that bind received.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.renravia.labellevie.ui.components.UnderlinedButton;

public final class UnderlinedButtonListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as UnderlinedButton, so the view under this id must be of that class for the lookup's
   * assignment to succeed.
   */
  @NonNull
  public final UnderlinedButton underlinedButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final TextView priceView;

  private UnderlinedButtonListBinding(@NonNull ConstraintLayout rootView,
      @NonNull UnderlinedButton underlinedButton, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextView detailView, @NonNull TextView priceView) {
    this.rootView = rootView;
    this.underlinedButton = underlinedButton;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.priceView = priceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnderlinedButtonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to the parent only when asked; that path requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.underlined_button_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnderlinedButtonListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.underlined_button;
      // A view under this id that is not an UnderlinedButton throws ClassCastException at this
      // assignment, before the null check.
      UnderlinedButton underlinedButton = ViewBindings.findChildViewById(rootView, id);
      if (underlinedButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The recycler view is found under item_list; keep this id in step with the layout if either
      // is renamed.
      id = R.id.item_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.list_subtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.list_detail;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.list_price;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      return new UnderlinedButtonListBinding((ConstraintLayout) rootView, underlinedButton,
          imageView, recyclerView, titleView, subtitleView, detailView, priceView);
    }
    // Only a break reaches here. For example, a layout missing list_price reports that name after
    // all six earlier lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
