/*
 * Binds the player_overlay layout: three icon views, a player view and a controls row under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind resolves the five ids in
 * order and either returns a fully populated holder or throws, naming the first absent id.
 * VideoDetailBinding also resolves the ids top_left_icon, top_right_icon, top_end_icon and
 * player_view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

import video.api.player.views.ApiVideoExoPlayerView;

public final class PlayerOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id top_left_icon; the field names here do not match the ids.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Filled from id top_right_icon.
   */
  @NonNull
  public final ImageView muteButton;

  /**
   * Filled from id top_end_icon.
   */
  @NonNull
  public final ImageView fullscreenButton;

  /**
   * Filled from id player_view. The lookup result is cast to ApiVideoExoPlayerView when it is
   * assigned, so a view of another class under that id throws ClassCastException.
   */
  @NonNull
  public final ApiVideoExoPlayerView videoPlayer;

  @NonNull
  public final LinearLayout controlsLayout;

  private PlayerOverlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull ImageView muteButton, @NonNull ImageView fullscreenButton,
      @NonNull ApiVideoExoPlayerView videoPlayer, @NonNull LinearLayout controlsLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.muteButton = muteButton;
    this.fullscreenButton = fullscreenButton;
    this.videoPlayer = videoPlayer;
    this.controlsLayout = controlsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.player_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.top_left_icon;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.top_right_icon;
      ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.top_end_icon;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.player_view;
      ApiVideoExoPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.player_controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      return new PlayerOverlayBinding((LinearLayout) rootView, closeButton, muteButton,
          fullscreenButton, videoPlayer, controlsLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, a missing top_right_icon is reported in package:id/top_right_icon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
