/*
 * Binds the video_detail layout, the largest holder here, with twenty-six child views under a
 * RelativeLayout root: five image views, nine text views, three RecyclerViews, a player view, a
 * scroll container and several layouts and buttons. inflate creates the tree and hands it to bind.
 * bind resolves the twenty-six ids one by one in a fixed order and returns a holder only when each
 * is found; otherwise it throws with the name of the first missing id. Several ids are shared with
 * other bindings: the top icon ids and player_view with PlayerOverlayBinding, and progress with
 * ListContentBinding and TabbedPagerBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

import video.api.player.views.ApiVideoExoPlayerView;

public final class VideoDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved from top_left_icon, the same id that PlayerOverlayBinding maps to its closeButton
   * field.
   */
  @NonNull
  public final ImageView topLeftIcon;

  @NonNull
  public final ImageView topRightIcon;

  @NonNull
  public final ImageView topEndIcon;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final AppCompatButton likeButton;

  @NonNull
  public final AppCompatButton shareButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as a plain View, so any view class under the divider id binds without a cast failure.
   */
  @NonNull
  public final View divider;

  /**
   * One of three RecyclerView fields; comments_list, related_list and chapters_list are separate
   * views, and no adapter is set here.
   */
  @NonNull
  public final RecyclerView commentsList;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final RecyclerView relatedList;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView durationText;

  /**
   * Resolved from id progress.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView viewCountText;

  /**
   * A NestedScrollView found by scroll_container. Like every child it sits below the root, since
   * findChildViewById never matches the root itself.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final RecyclerView chaptersList;

  @NonNull
  public final TextView descriptionText;

  /**
   * The player view type comes from the video.api.player package and is found by id player_view.
   */
  @NonNull
  public final ApiVideoExoPlayerView playerView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView statusText;

  /**
   * The constructor is private; only bind calls it, after every argument has been null-checked.
   * Several parameters share a type (nine TextViews, five ImageViews, three RecyclerViews), so an
   * argument swapped in bind's call would still compile and bind the wrong view.
   */
  private VideoDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView topLeftIcon,
      @NonNull ImageView topRightIcon, @NonNull ImageView topEndIcon,
      @NonNull LinearLayout controlsLayout, @NonNull ImageView playIcon,
      @NonNull AppCompatButton likeButton, @NonNull AppCompatButton shareButton,
      @NonNull ImageView coverImage, @NonNull TextView titleText, @NonNull View divider,
      @NonNull RecyclerView commentsList, @NonNull LinearLayout actionsLayout,
      @NonNull RecyclerView relatedList, @NonNull TextView subtitleText,
      @NonNull TextView durationText, @NonNull ProgressBar loadingBar,
      @NonNull TextView authorText, @NonNull TextView dateText, @NonNull TextView viewCountText,
      @NonNull NestedScrollView scrollContainer, @NonNull RecyclerView chaptersList,
      @NonNull TextView descriptionText, @NonNull ApiVideoExoPlayerView playerView,
      @NonNull LinearLayout bottomBar, @NonNull TextView footerText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.topLeftIcon = topLeftIcon;
    this.topRightIcon = topRightIcon;
    this.topEndIcon = topEndIcon;
    this.controlsLayout = controlsLayout;
    this.playIcon = playIcon;
    this.likeButton = likeButton;
    this.shareButton = shareButton;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.divider = divider;
    this.commentsList = commentsList;
    this.actionsLayout = actionsLayout;
    this.relatedList = relatedList;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.loadingBar = loadingBar;
    this.authorText = authorText;
    this.dateText = dateText;
    this.viewCountText = viewCountText;
    this.scrollContainer = scrollContainer;
    this.chaptersList = chaptersList;
    this.descriptionText = descriptionText;
    this.playerView = playerView;
    this.bottomBar = bottomBar;
    this.footerText = footerText;
    this.statusText = statusText;
  }

  /**
   * Returns the inflated root; if inflate was called with attachToParent false, the caller must
   * add this view to a hierarchy itself.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the returned root the RelativeLayout rather than parent;
    // attaching below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of checks decides which id is reported. If both top_left_icon and status_text
      // are absent, id still holds top_left_icon when the block exits, so only that name appears.
      id = R.id.top_left_icon;
      ImageView topLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (topLeftIcon == null) {
        break missingId;
      }

      id = R.id.top_right_icon;
      ImageView topRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (topRightIcon == null) {
        break missingId;
      }

      id = R.id.top_end_icon;
      ImageView topEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (topEndIcon == null) {
        break missingId;
      }

      // The controls_layout id here is distinct from the player_controls_layout id that
      // PlayerOverlayBinding resolves.
      id = R.id.controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.like_button;
      AppCompatButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      AppCompatButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      // Since the target type is plain View, this lookup fails only when no view with the divider
      // id exists.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.comments_list;
      RecyclerView commentsList = ViewBindings.findChildViewById(rootView, id);
      if (commentsList == null) {
        break missingId;
      }

      id = R.id.actions_layout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.related_list;
      RecyclerView relatedList = ViewBindings.findChildViewById(rootView, id);
      if (relatedList == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.progress;
      // findChildViewById searches each child of the root in order and returns the first match. So
      // if more than one descendant used the progress id, the one under the earliest child would
      // be bound.
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.author_text;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.view_count_text;
      TextView viewCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewCountText == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.chapters_list;
      RecyclerView chaptersList = ViewBindings.findChildViewById(rootView, id);
      if (chaptersList == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.player_view;
      // The result is cast to ApiVideoExoPlayerView when it is assigned, so a view of another
      // class under player_view throws ClassCastException, not the missing-view exception.
      ApiVideoExoPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // All twenty-six lookups have succeeded by this point; the root cast throws
      // ClassCastException if video_detail's root is not a RelativeLayout.
      return new VideoDetailBinding((RelativeLayout) rootView, topLeftIcon, topRightIcon,
          topEndIcon, controlsLayout, playIcon, likeButton, shareButton, coverImage, titleText,
          divider, commentsList, actionsLayout, relatedList, subtitleText, durationText, loadingBar,
          authorText, dateText, viewCountText, scrollContainer, chaptersList, descriptionText,
          playerView, bottomBar, footerText, statusText);
    }
    // This is reached only through a break, so id holds the failing lookup. getResourceName turns
    // it into a package-qualified name, such as one ending in id/footer_text, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
