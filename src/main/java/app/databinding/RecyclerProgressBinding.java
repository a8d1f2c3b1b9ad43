/*
 * Binds the rvrecyclerview_progressbar_button_constraintlayout layout: a ConstraintLayout root
 * with a button, a heading text, a progress bar, a RecyclerView and a text under empty_text.
 * inflate requires a non-null parent and delegates to bind. bind checks five ids in order and
 * either returns a binding with every field set or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class RecyclerProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * titleText is bound from the heading_text id.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  private RecyclerProgressBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull TextView titleText, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.button = button;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the returned view is the inflated root; attaching, when
    // asked, is a separate addView call.
    View root = inflater.inflate(R.layout.rvrecyclerview_progressbar_button_constraintlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // button is looked up first; if it is missing, nothing else is searched and the exception
      // names R.id.button.
      Button button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        id = R.id.button;
        break missingId;
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.heading_text);
      if (titleText == null) {
        id = R.id.heading_text;
        break missingId;
      }
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }
      // empty_text is the last check, so reaching the constructor means all five views exist.
      TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
      if (emptyText == null) {
        id = R.id.empty_text;
        break missingId;
      }
      // The cast requires the root to be a ConstraintLayout.
      return new RecyclerProgressBinding((ConstraintLayout) rootView, button, titleText,
          progressBar, recyclerView, emptyText);
    }
    // Converts the stored id to its resource name for a readable NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
