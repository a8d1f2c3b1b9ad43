// Stand-in for the api.video Android player's ApiVideoExoPlayerView (video.api:android-player is not
// served): a plain view that holds the fit mode and the subtitles/controls switches its callers set.
package video.api.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ApiVideoExoPlayerView extends FrameLayout {
  /** How the video fills the view. */
  public enum ViewFit {
    Zoom
  }

  private ViewFit viewFit;
  private boolean showSubtitles = true;
  private boolean showControls = true;

  public ApiVideoExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ViewFit getViewFit() {
    return viewFit;
  }

  public void setViewFit(ViewFit viewFit) {
    this.viewFit = viewFit;
    requestLayout();
  }

  public boolean getShowSubtitles() {
    return showSubtitles;
  }

  public void setShowSubtitles(boolean showSubtitles) {
    this.showSubtitles = showSubtitles;
  }

  public boolean getShowControls() {
    return showControls;
  }

  public void setShowControls(boolean showControls) {
    this.showControls = showControls;
  }
}
