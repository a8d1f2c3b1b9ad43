/*
 * Binds the listScreen2 layout, whose RelativeLayout root holds a progress bar, a back
 * ImageButton, two Buttons, a LinearLayout, a title TextView and a RecyclerView. inflate creates
 * the tree detached, optionally adds it to parent, and passes it to bind. bind resolves the seven
 * children one at a time and constructs the binding only when every one is present. A missing
 * child stops the chain and throws a NullPointerException naming its resource ID.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/**
 * List screen layout with a recycler view.
 */
public final class ListScreenBinding2 implements ViewBinding {
  private final RelativeLayout root;

  public final ProgressBar progressBar;

  public final ImageButton backButton;

  /**
   * Bound from R.id.primaryButton, whereas FormScreenBinding2's field of the same name uses
   * R.id.formPrimaryButton.
   */
  public final Button primaryButton;

  public final LinearLayout actionLayout;

  public final Button secondaryButton;

  public final TextView titleView;

  public final RecyclerView recyclerView;

  /**
   * Called only from bind, which reaches it only after every child lookup returned non-null.
   */
  private ListScreenBinding2(
      RelativeLayout root,
      ProgressBar progressBar,
      ImageButton backButton,
      Button primaryButton,
      LinearLayout actionLayout,
      Button secondaryButton,
      TextView titleView,
      RecyclerView recyclerView) {
    this.root = root;
    this.progressBar = progressBar;
    this.backButton = backButton;
    this.primaryButton = primaryButton;
    this.actionLayout = actionLayout;
    this.secondaryButton = secondaryButton;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Bind views from XML layout.
   */
  public static ListScreenBinding2 bind(View view) {
    // The chained checks run progressBar, backButton, primaryButton, actionLayout,
    // secondaryButton, titleView, recyclerView; when several are absent, only the earliest in this
    // order is reported.
    int id = R.id.progressBar;
    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
    if (progressBar != null) {
      id = R.id.backButton;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, id);
      if (backButton != null) {
        id = R.id.primaryButton;
        Button primaryButton = (Button) ViewBindings.findChildViewById(view, id);
        if (primaryButton != null) {
          id = R.id.actionLayout;
          LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
          if (actionLayout != null) {
            id = R.id.secondaryButton;
            Button secondaryButton = (Button) ViewBindings.findChildViewById(view, id);
            if (secondaryButton != null) {
              id = R.id.titleView;
              TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
              if (titleView != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                  // The root cast happens only after every child was found; a root other than
                  // RelativeLayout fails with ClassCastException.
                  return new ListScreenBinding2(
                      (RelativeLayout) view,
                      progressBar,
                      backButton,
                      primaryButton,
                      actionLayout,
                      secondaryButton,
                      titleView,
                      recyclerView);
                }
              }
            }
          }
        }
      }
    }
    // Reached only through a null lookup, with id still set to the ID of that lookup.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflate layout with ViewBinding API.
   */
  public static ListScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters only; with attachToParent true it must be non-null or
    // addView throws.
    View view = inflater.inflate(R.layout.listScreen2, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
