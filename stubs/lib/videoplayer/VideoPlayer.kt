// Stand-in for the api.video Android player's controller (video.api:android-player is not served): it
// holds the requested video and the play/pause state of its view, and reports to its listener.
package videoplayer

import video.api.player.views.ApiVideoExoPlayerView
import videomodels.VideoRequest

class VideoPlayer internal constructor(
    val playerView: ApiVideoExoPlayerView,
    val videoRequest: VideoRequest,
    private val listener: Listener?,
) {
    interface Listener {
        fun onPlayerReady()
        fun onError(error: Exception)
    }

    val videoId: String get() = videoRequest.id
    private var playing = false
    private var released = false

    fun play() {
        if (released) {
            listener?.onError(IllegalStateException("The player of video $videoId is released"))
            return
        }
        playing = true
    }

    fun pause() {
        playing = false
    }

    fun isPlaying(): Boolean = playing

    fun release() {
        playing = false
        released = true
    }

    internal fun prepare(autoPlay: Boolean) {
        listener?.onPlayerReady()
        if (autoPlay) play()
    }
}
