/*
 * Binds the home screen: an announcement banner, a pending-order banner, a toolbar, a bottom
 * navigation bar, four frames and a spacer that is itself bound as a nested layout, all inside one
 * ConstraintLayout. inflate builds the homeLayout tree and hands it to bind. bind checks each
 * child in order, wraps the spacer in its own binding, and only then builds the instance. A
 * missing child stops the process with an exception naming that child's id.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.AnnouncementBanner;
import com.renravia.labellevie.ui.components.PendingOrderStateBanner;
import com.renravia.labellevie.ui.components.ToolbarFrichti;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class HomeLayoutBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AnnouncementBanner announcementBanner;

  public final BottomNavigationView bottomNavigation;

  public final FrameLayout firstFrame;

  public final FrameLayout secondFrame;

  public final FrameLayout thirdFrame;

  public final FrameLayout fourthFrame;

  /**
   * This is the same object as root, not a separate child, so this field and getRoot return one
   * instance.
   */
  public final ConstraintLayout container;

  public final PendingOrderStateBanner pendingOrderBanner;

  /**
   * Holds the binding built from the homeSpacer child rather than the child view itself.
   */
  public final ProgressBinding spacer;

  public final ToolbarFrichti toolbar;

  private HomeLayoutBinding(ConstraintLayout root, AnnouncementBanner announcementBanner,
      BottomNavigationView bottomNavigation, FrameLayout firstFrame, FrameLayout secondFrame,
      FrameLayout thirdFrame, FrameLayout fourthFrame, ConstraintLayout container,
      PendingOrderStateBanner pendingOrderBanner, ProgressBinding spacer, ToolbarFrichti toolbar) {
    this.root = root;
    this.announcementBanner = announcementBanner;
    this.bottomNavigation = bottomNavigation;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
    this.fourthFrame = fourthFrame;
    this.container = container;
    this.pendingOrderBanner = pendingOrderBanner;
    this.spacer = spacer;
    this.toolbar = toolbar;
  }

  /**
   * Ids are checked in field order, except container, which needs no lookup. For example, if both
   * toolbar and bottomNavigation are missing, the message names bottomNavigation because it is
   * checked first.
   */
  public static HomeLayoutBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.announcementBanner;
      AnnouncementBanner announcementBanner = ViewBindings.findChildViewById(root, id);
      if (announcementBanner == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(root, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.homeFirstFrame;
      FrameLayout firstFrame = ViewBindings.findChildViewById(root, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = R.id.homeSecondFrame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(root, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.homeThirdFrame;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(root, id);
      if (thirdFrame == null) {
        break missingId;
      }

      id = R.id.homeFourthFrame;
      FrameLayout fourthFrame = ViewBindings.findChildViewById(root, id);
      if (fourthFrame == null) {
        break missingId;
      }

      // The root is reused as container, so this cast throws ClassCastException before any later
      // lookup if root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) root;

      id = R.id.pendingOrderBanner;
      PendingOrderStateBanner pendingOrderBanner = ViewBindings.findChildViewById(root, id);
      if (pendingOrderBanner == null) {
        break missingId;
      }

      id = R.id.homeSpacer;
      View spacer = ViewBindings.findChildViewById(root, id);
      if (spacer == null) {
        break missingId;
      }
      // The found spacer view is passed to ProgressBinding.bind. Any exception from that call
      // propagates directly rather than through the missing-id message below.
      ProgressBinding spacerBinding = ProgressBinding.bind(spacer);

      id = R.id.toolbar;
      ToolbarFrichti toolbar = ViewBindings.findChildViewById(root, id);
      if (toolbar == null) {
        break missingId;
      }

      return new HomeLayoutBinding((ConstraintLayout) root, announcementBanner,
          bottomNavigation, firstFrame, secondFrame, thirdFrame, fourthFrame, container,
          pendingOrderBanner, spacerBinding, toolbar);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * No-parent convenience form: nothing is attached, and no parent layout params are applied to
   * the root.
   */
  public static HomeLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params; attaching happens separately so that bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.homeLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
