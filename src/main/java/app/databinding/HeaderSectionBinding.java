package app.databinding;

import com.renravia.labellevie.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references for the header_section layout included by categories_tabs: the search input and
 * its clear button.
 */
public final class HeaderSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final EditText searchInput;

  private HeaderSectionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibClear,
      @NonNull EditText searchInput) {
    this.rootView = rootView;
    this.ibClear = ibClear;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.ibClear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      return new HeaderSectionBinding((LinearLayout) rootView, ibClear, searchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
