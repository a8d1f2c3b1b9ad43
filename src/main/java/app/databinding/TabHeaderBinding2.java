/*
 * Holds typed references to the tab_header layout: a TabLayout, three texts, two icons and five
 * divider views under a ConstraintLayout root. inflate builds the layout and hands its root to
 * bind. bind searches eleven IDs in a fixed order and throws a NullPointerException naming the
 * first ID it cannot find. Several fields have names that differ from the IDs they are bound from,
 * so the mapping in bind is the reference when changing either side.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import com.renravia.labellevie.R;

public final class TabHeaderBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final View dividerFive;

  private TabHeaderBinding2(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull TextView titleText, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull TextView subtitleText,
      @NonNull View dividerThree, @NonNull View dividerFour, @NonNull TextView captionText,
      @NonNull View dividerFive) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.subtitleText = subtitleText;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.captionText = captionText;
    this.dividerFive = dividerFive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params and leaves adding
    // it to attachToParent, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabHeaderBinding2 bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched at each step, so the exception below names the view that
    // broke out; e.g. with everything up to tabSubtitleText present and divider absent, the
    // message names divider, which callers reach as dividerThree.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The texts come from tabTitleText and tabSubtitleText, and the first two dividers from
      // tabDividerOne and tabDividerTwo.
      id = R.id.tabTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tabDividerOne;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.tabDividerTwo;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.iconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.tabSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The divider fields are numbered by field order, not by ID: divider, footerDivider and
      // tabDividerThree become dividerThree, dividerFour and dividerFive.
      id = R.id.divider;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Searched last, so a missing tabDividerThree is reported only when all ten earlier views
      // exist.
      id = R.id.tabDividerThree;
      View dividerFive = ViewBindings.findChildViewById(rootView, id);
      if (dividerFive == null) {
        break missingId;
      }

      return new TabHeaderBinding2((ConstraintLayout) rootView, tabLayout, titleText, dividerOne,
          dividerTwo, iconOne, iconTwo, subtitleText, dividerThree, dividerFour, captionText,
          dividerFive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
