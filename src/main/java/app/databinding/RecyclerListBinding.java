/*
 * Binds a recycler view, an action button and a message text under a ConstraintLayout root. bind
 * resolves them in that order and reports the first absent id by name, and inflate creates the
 * layout before delegating to bind.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView messageView;

  private RecyclerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Button actionButton,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.actionButton = actionButton;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.recycler_list is the layout resource, while R.id.recycler_list below is the
    // view ID inside it. They share a name but are different resource types.
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    // Attaching requires a non-null parent, or addView throws NullPointerException; inflate itself
    // always receives false so it returns the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    // Declared before the block so its value after a break identifies which lookup failed.
    int id;
    // The first null lookup breaks out; a tree missing both the button and the message reports
    // only actionButton.
    missingId: {
      id = R.id.recycler_list;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This id is camel-case, unlike the snake_case recycler_ ids around it, so the layout must
      // use exactly this spelling. A non-Button view under it fails the cast with
      // ClassCastException.
      id = R.id.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.recycler_message;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new RecyclerListBinding((ConstraintLayout) rootView, recyclerView, actionButton,
          messageView);
    }
    // Produces the full package:type/entry name, e.g. one ending in id/recycler_message when only
    // the message view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
