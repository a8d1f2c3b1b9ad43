/*
 * Binds a title, a progress bar and a recycler list under a RelativeLayout root. inflate builds
 * the layout and calls bind, which throws on the first of the three ids it cannot find and
 * otherwise returns a holder whose fields never change.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView itemList;

  private ProgressListBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.progressBar = progressBar;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false lets inflate return the root itself for bind, while parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.progress_list, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull View rootView) {
    // Keeps the id being tried, so a break leaves it naming the missing view for the exception
    // below.
    int id;
    missingId: {
      id = R.id.progress_list_title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // progress_bar is also bound in CheckoutBinding2; each class searches only its own root, so
      // the two lookups do not see each other's views.
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException after all three
      // lookups succeed.
      return new ProgressListBinding((RelativeLayout) rootView, titleView, progressBar, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
