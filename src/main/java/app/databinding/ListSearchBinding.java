/*
 * Binds the list_search layout: a ConstraintLayout root holding a title, an underlined link
 * button, a RecyclerView list and a search EditText. inflate and bind share one set of lookups.
 * The binding is built only once all four IDs resolve, and each field then keeps its view for the
 * object's life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.UnderlinedButton;

public final class ListSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * UnderlinedButton is the project's own view class. If the layout puts a different class under
   * linkButton, the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final UnderlinedButton linkButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView title;

  private ListSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull UnderlinedButton linkButton, @NonNull RecyclerView list,
      @NonNull EditText searchInput, @NonNull TextView title) {
    this.rootView = rootView;
    this.linkButton = linkButton;
    this.list = list;
    this.searchInput = searchInput;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The branch below attaches the root, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Search order is title, linkButton, list, searchInput. That order decides which ID the
      // exception reports when several are missing.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.linkButton;
      UnderlinedButton linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The constructor order (linkButton, list, searchInput, title) differs from the lookup
      // order. The four types are distinct, so a misplaced argument fails to compile.
      return new ListSearchBinding((ConstraintLayout) rootView, linkButton, list, searchInput,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
