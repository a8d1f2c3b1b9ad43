/*
 * Wraps a screen whose root is a ConstraintLayout and gives typed access to a ListView, a status
 * text view and a progress bar. inflate builds the listScreen layout without attaching it, adds it
 * to the parent only when asked, and calls bind. bind looks up the three children in order and
 * throws with the name of the first missing ID.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView statusText;

  /**
   * Bound from the ID listProgress, not from an ID named progress.
   */
  @NonNull
  public final ProgressBar progress;

  private ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ListView list,
      @NonNull TextView statusText, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.list = list;
    this.statusText = statusText;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters for parent without
    // attaching. A true attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.listScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.listProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all three children are found. The cast requires a ConstraintLayout root.
      return new ListScreenBinding((ConstraintLayout) rootView, list, statusText, progress);
    }
    // For example, with list and statusText found but listProgress absent, id holds
    // R.id.listProgress, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
