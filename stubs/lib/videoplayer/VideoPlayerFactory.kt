// Stand-in for the api.video Android player's controller construction (video.api:android-player is
// not served).
package videoplayer

import android.content.Context
import video.api.player.views.ApiVideoExoPlayerView
import videomodels.VideoRequest

object VideoPlayerFactory {
    fun create(
        context: Context,
        videoRequest: VideoRequest,
        autoPlay: Boolean,
        listener: VideoPlayer.Listener?,
        playerView: ApiVideoExoPlayerView,
    ): VideoPlayer = VideoPlayer(playerView, videoRequest, listener).also { it.prepare(autoPlay) }
}
