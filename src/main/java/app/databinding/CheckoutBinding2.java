/*
 * Gathers typed references to the checkout screen's views under a FrameLayout root. These include
 * the close button, two icons, the form and text views, a step row, the content area, a progress
 * bar, a scroll view, the footer, a toolbar, two bottom sections and an opt-in switch. inflate
 * builds the layout and hands its root to bind, and bind can also be called on an existing tree.
 * bind checks twenty ids in order and throws on the first one that is missing. One of them is a
 * nested row whose view goes to ButtonRowBinding.bind, so that field holds a binding rather than a
 * view.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import com.renravia.labellevie.ui.components.ToolbarCheckout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckoutBinding2 implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view given to bind, cast to FrameLayout.
   */
  private final FrameLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView headerView;

  /**
   * Holds the nested row's own binding object, so that row's views are reached through it rather
   * than through fields of this class.
   */
  @NonNull
  public final ButtonRowBinding headerBinding;

  @NonNull
  public final TextView stepLabel;

  @NonNull
  public final TextView stepValue;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Found by the id progress_bar, which lacks the checkout_ prefix the other ids share;
   * ProgressListBinding binds the same id, and each class looks it up only under its own root.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ToolbarCheckout toolbar;

  @NonNull
  public final LinearLayout bottomLayoutOne;

  @NonNull
  public final LinearLayout bottomLayoutTwo;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final SwitchCompat optInSwitch;

  /**
   * Private; bind is the only caller and has verified every argument, including the nested
   * binding, before this runs.
   */
  private CheckoutBinding2(@NonNull FrameLayout rootView, @NonNull Button closeButton,
      @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon,
      @NonNull LinearLayout formLayout, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextView headerView,
      @NonNull ButtonRowBinding headerBinding, @NonNull TextView stepLabel,
      @NonNull TextView stepValue, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar progressBar, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout footerLayout, @NonNull ToolbarCheckout toolbar,
      @NonNull LinearLayout bottomLayoutOne, @NonNull LinearLayout bottomLayoutTwo,
      @NonNull TextView hintText, @NonNull TextView noticeText,
      @NonNull SwitchCompat optInSwitch) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.formLayout = formLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.headerView = headerView;
    this.headerBinding = headerBinding;
    this.stepLabel = stepLabel;
    this.stepValue = stepValue;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
    this.bottomLayoutOne = bottomLayoutOne;
    this.bottomLayoutTwo = bottomLayoutTwo;
    this.hintText = hintText;
    this.noticeText = noticeText;
    this.optInSwitch = optInSwitch;
  }

  /**
   * Returns the FrameLayout type rather than plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the inflated root, not parent, so bind receives the
    // right view; parent still supplies the layout params the root is given.
    View root = inflater.inflate(R.layout.checkout2, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException, so callers
    // attaching must pass a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutBinding2 bind(@NonNull View rootView) {
    // Declared before the labeled block so that after a break it still names the failed lookup for
    // the exception built after the block.
    int id;
    // The first null lookup breaks out, skipping all later ids; falling through to the return
    // means all twenty were found.
    missingId: {
      id = R.id.checkout_close_button;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.checkout_first_icon;
      // A null result passes the cast and is caught by the check below, but a view of a different
      // class under this id throws ClassCastException here.
      AppCompatImageView firstIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.checkout_second_icon;
      AppCompatImageView secondIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.checkout_form;
      LinearLayout formLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.checkout_title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.checkout_subtitle;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.checkout_header;
      TextView headerView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.checkout_header_row;
      // The nested row is fetched as a plain View because its own binding does the typing; only
      // the presence of the row's root is checked at this point.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, before stepLabel is looked up. If a
      // later id is then missing, this nested binding is dropped along with everything else.
      ButtonRowBinding headerBinding_ = ButtonRowBinding.bind(headerBinding);

      id = R.id.checkout_step_label;
      TextView stepLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepLabel == null) {
        break missingId;
      }

      id = R.id.checkout_step_value;
      TextView stepValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepValue == null) {
        break missingId;
      }

      id = R.id.checkout_content;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.checkout_scroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.checkout_footer;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.checkout_toolbar;
      ToolbarCheckout toolbar = (ToolbarCheckout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.checkout_bottom_one;
      LinearLayout bottomLayoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutOne == null) {
        break missingId;
      }

      id = R.id.checkout_bottom_two;
      LinearLayout bottomLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutTwo == null) {
        break missingId;
      }

      id = R.id.checkout_hint;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.checkout_notice;
      TextView noticeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.checkout_opt_in_switch;
      SwitchCompat optInSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (optInSwitch == null) {
        break missingId;
      }

      // rootView is cast here, so a root that is not a FrameLayout fails with ClassCastException
      // even when every child exists.
      return new CheckoutBinding2((FrameLayout) rootView, closeButton, firstIcon, secondIcon,
          formLayout, titleView, subtitleView, headerView, headerBinding_, stepLabel, stepValue,
          contentLayout, progressBar, scrollView, footerLayout, toolbar, bottomLayoutOne,
          bottomLayoutTwo, hintText, noticeText, optInSwitch);
    }
    // The name has the form package:type/entry; a missing close button gives a message ending with
    // id/checkout_close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
