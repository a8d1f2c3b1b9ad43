/*
 * Binds the tabbed_pager layout: a logo, a progress bar, a ViewPager and a TabLayout under a
 * RelativeLayout root. inflate creates the tree and passes it to bind, which checks the four ids
 * in order and builds the holder only when all are present. The holder only hands out views;
 * nothing here links the tabs to the pager.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logo;

  /**
   * Found by id progress, the same id that ListContentBinding and VideoDetailBinding resolve
   * within their own layouts.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  private TabbedPagerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logo,
      @NonNull ProgressBar progress, @NonNull ViewPager pager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.logo = logo;
    this.progress = progress;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned root as the RelativeLayout; the addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tabbed_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      // TabLayout comes from the Material Components library; a view of another class under tabs
      // throws ClassCastException at this assignment.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new TabbedPagerBinding((RelativeLayout) rootView, logo, progress, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
