/*
 * Binds the pager_section_layout tree to a CustomViewPager and an included section wrapped in its
 * own ItemBinding. bind resolves the pager first, then the section view, and builds the binding
 * only when both exist.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.renravia.labellevie.ui.categoriesBam.CustomViewPager;

public final class PagerSectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final ItemBinding section;

  private PagerSectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomViewPager pager, @NonNull ItemBinding section) {
    this.rootView = rootView;
    this.pager = pager;
    this.section = section;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerSectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_section_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerSectionLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.section;
      // The section is fetched as a plain View and passed to ItemBinding.bind, so its inner views
      // are reached through the section field rather than through fields of this class.
      View section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }
      ItemBinding binding_section = ItemBinding.bind(section);

      return new PagerSectionLayoutBinding((ConstraintLayout) rootView, pager, binding_section);
    }
    // If the pager is missing, the section lookup never runs and the message names the pager id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
