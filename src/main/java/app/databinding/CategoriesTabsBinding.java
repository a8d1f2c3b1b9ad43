/*
 * Binds the categories_tabs view tree to a list container, a recycler view, a progress bar, three
 * nested section bindings, a frame container, a tab layout and a view pager. inflate inflates the
 * layout and defers to bind. bind resolves nine ids in a fixed order and builds the object only
 * when every one is found. The three sections are found as plain views and handed to their own
 * binding classes, so callers reach the views inside them through headerSection, tabsSection and
 * footerSection.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;


import com.google.android.material.tabs.TabLayout;

public final class CategoriesTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds a binding object, not a raw view; it is created during bind from the view found under
   * the header_section id.
   */
  @NonNull
  public final HeaderSectionBinding headerSection;

  @NonNull
  public final TabsSectionBinding tabsSection;

  @NonNull
  public final FooterSectionBinding footerSection;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private CategoriesTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar progressBar, @NonNull HeaderSectionBinding headerSection,
      @NonNull TabsSectionBinding tabsSection, @NonNull FooterSectionBinding footerSection,
      @NonNull FrameLayout frameContainer, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.headerSection = headerSection;
    this.tabsSection = tabsSection;
    this.footerSection = footerSection;
    this.frameContainer = frameContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the parent can supply layout params. The
    // root is attached by hand only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.categories_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesTabsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.list_container;
      // Each lookup searches the descendants of rootView, not rootView itself. If two descendants
      // carry the same id, the first one met in child order wins.
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.header_section;
      // The section is fetched as a plain View because only its presence is checked here. Its
      // inner views are resolved by the nested bind call that follows.
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view.
      // Because of this order, a missing header is reported before any later id is tried.
      HeaderSectionBinding binding_headerSection = HeaderSectionBinding.bind(headerSection);

      id = R.id.tabs_section;
      View tabsSection = ViewBindings.findChildViewById(rootView, id);
      if (tabsSection == null) {
        break missingId;
      }
      TabsSectionBinding binding_tabsSection = TabsSectionBinding.bind(tabsSection);

      id = R.id.footer_section;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      FooterSectionBinding binding_footerSection = FooterSectionBinding.bind(footerSection);

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind requires that class. A different root class
      // throws ClassCastException rather than the missing-view exception.
      return new CategoriesTabsBinding((ConstraintLayout) rootView, listContainer, recyclerView,
          progressBar, binding_headerSection, binding_tabsSection, binding_footerSection,
          frameContainer, tabLayout, viewPager);
    }
    // Reached only through a break. getResourceName turns the int id into the resource's full
    // name. For example, if only the tab_layout lookup failed, the message ends with that entry's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
