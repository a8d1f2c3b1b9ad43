/*
 * Provides typed references to the tabbed_header layout: a title, four icons, a TabLayout, a
 * ConstraintLayout Group and two dividers under a ConstraintLayout root. inflate creates the
 * layout and passes its root to bind. bind finds nine IDs in order and constructs the binding only
 * when all exist; otherwise it throws a NullPointerException that names the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import com.renravia.labellevie.R;

public final class TabbedHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from headerTitleText, and group below from headerGroup, so error messages use those ID
   * names.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * As a ConstraintLayout Group, its visibility is applied to the views it references.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final View footerDivider;

  private TabbedHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView startIcon, @NonNull ImageView endIcon, @NonNull TabLayout tabLayout,
      @NonNull Group group, @NonNull ImageView actionIcon, @NonNull View divider,
      @NonNull ImageView badgeIcon, @NonNull View footerDivider) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.tabLayout = tabLayout;
    this.group = group;
    this.actionIcon = actionIcon;
    this.divider = divider;
    this.badgeIcon = badgeIcon;
    this.footerDivider = footerDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.tabbed_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the search, so a break leaves the first absent ID
    // there; e.g. with the title, two icons and tabLayout found but headerGroup absent, the
    // message names headerGroup and the last four lookups never run.
    missingId: {
      id = R.id.headerTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.startIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.endIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.headerGroup;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.actionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // The divider and footerDivider views are bound as plain View, so only base View calls apply
      // to them without a cast.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.badgeIcon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups pass.
      return new TabbedHeaderBinding((ConstraintLayout) rootView, titleText, startIcon, endIcon,
          tabLayout, group, actionIcon, divider, badgeIcon, footerDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
