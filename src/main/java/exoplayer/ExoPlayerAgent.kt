package exoplayer

import android.os.Handler
import android.util.Log

import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.g_2

import event.PlayerEvent
import event.ErrorType

import bf.I_2
import bf.J_2
import bf.Y_2
import bf.u0_2
import bf.x0_2

import collector.EventSink

import dispatch.HandlerDispatchers

import e2.b_2

import ef.D
import ef.E
import ef.H

import W1.E_2
import W1.y_2

import util.MediaUrlParser
import util.tickerFlow

import playback.playbackRatio
import playback.toErrorType

import java.io.Closeable
import kotlin.time.Duration.Companion.milliseconds

/**
 * An agent to send analytics to the collection sink.
 *
 * @param exoPlayer The ExoPlayer instance.
 */
class ExoPlayerAgent(
  exoPlayer: g_2,
  host: String?,
) : b_2, Closeable {
  private val player = exoPlayer

  /** The sink of collection. */
  private val sink = EventSink.create(host)

  /** Whether to await the player to load the video. */
  private var awaitingLoad = true

  /** Dispatcher on the player's looper, used to fire player events. */
  private val dispatcher = HandlerDispatchers
    .createHandlerDispatcher(Handler(player.G()))

  /** The scope to run the player coroutines. */
  private val scope: I_2 = J_2.a(Y_2.a())

  /** The job to run the player events. */
  private var job: u0_2? = null

  /**
   * Creates a new player event and adds it to the sink.
   *
   * @param type the type of the event.
   */
  private fun sendEvent(type: PlayerEvent.Type) {
    val currentVideoSize = player.S()
    val event = PlayerEvent.create(
      type = type,
      ratio = player.playbackRatio(),
      w = currentVideoSize.a,
      h = currentVideoSize.b,
      paused = !player.isPlaying(),
      error = player.j()?.toErrorType() ?: ErrorType.NONE,
    )
    sink.addEvent(event)
  }

  /**
   * Attempts to create a new player event of the specified type.
   *
   * @param type the type of the event.
   */
  private fun sendEventSafely(type: PlayerEvent.Type) {
    // A failing event is logged and never propagates into the player callback or ends the ticker
    // flow.
    try {
      sendEvent(type)
    } catch (e: Exception) {
      Log.e(TAG, "Failed to add event: $type", e)
    }
  }

  /**
   * Launches a coroutine to send time-updated event every 250ms.
   */
  private fun startPositionUpdates() = synchronized(this) {
    // Each tick runs on the player's looper dispatcher inside scope, so ticks stop when scope is
    // cancelled in close.
    job = tickerFlow(250L.milliseconds)
      .H { sendEventSafely(PlayerEvent.Type.TIME_UPDATE) }
      .D(dispatcher)
      .E(scope)
  }

  /**
   * Stops the coroutine that sends time-updated events.
   */
  private fun stopPositionUpdates() {
    // The job is read under the lock and cancelled outside it.
    val job = synchronized(this) { this.job }
    job?.let { u0_2.a_2.b(it, null, 1, null) }
  }

  override fun F0(
    eventTime: b_2.a_2,
    mediaItem: y_2?,
    reason: Int,
  ) {
    // Skip if media item is not available.
    if (mediaItem == null) return

    // Attempt to parse the media URI as source.
    // If parsing fails, the agent is disabled.
    val uri = mediaItem.b?.a ?: return
    // Only parsing and setSource can reach the catch, because sendEventSafely never rethrows. SRC
    // is sent only after a source is set.
    try {
      sink.setSource(MediaUrlParser.parse(uri))
      sendEventSafely(PlayerEvent.Type.SRC)
    } catch (e: Exception) {
      sink.disable()
      Log.e(TAG, "Failed to parse media URL: $uri. Temporary disabling agent.")
    }
  }

  override fun u1(eventTime: b_2.a_2) = close()

  override fun L1(eventTime: b_2.a_2, error: PlaybackException) {
    sendEventSafely(PlayerEvent.Type.ERROR)
  }

  override fun Q(
    eventTime: b_2.a_2,
    oldPosition: E_2.e_2,
    newPosition: E_2.e_2,
    reason: Int,
  ) {
    // Only reason 1 yields SEEK. Other position discontinuities send nothing.
    if (reason == 1) {
      sendEventSafely(PlayerEvent.Type.SEEK)
    }
  }

  override fun Y(eventTime: b_2.a_2, isPlaying: Boolean) {
    sendEventSafely(
      if (isPlaying) PlayerEvent.Type.PLAY else PlayerEvent.Type.PAUSE
    )
    // The PLAY or PAUSE event is sent before updates start or stop.
    if (isPlaying) {
      startPositionUpdates()
    } else {
      stopPositionUpdates()
    }
  }

  override fun p1(eventTime: b_2.a_2, state: Int) {
    when (state) {
      3 -> {
        // LOADED is sent at most once per agent, since awaitingLoad is never reset.
        if (awaitingLoad) {
          awaitingLoad = false
          sendEventSafely(PlayerEvent.Type.LOADED)
        }
      }
      4 -> {
        // Reaching state 4 with zero playback ratio sends no END.
        if (player.playbackRatio() > 0.0f)
          sendEventSafely(PlayerEvent.Type.END)
      }
    }
  }

  override fun close() {
    // Updates stop before the sink closes, and the scope is cancelled last.
    stopPositionUpdates()
    sink.close()
    x0_2.f(scope.coroutineContext, null, 1, null)
  }

  companion object {
    const val TAG = "ExoPlayerAgent"
  }
}
