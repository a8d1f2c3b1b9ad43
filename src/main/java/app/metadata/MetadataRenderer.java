/*
 * Renders timed metadata during playback: feedInput reads and decodes a sample, flattening wrapped
 * metadata into one pending Metadata, and feedOutput hands it on once the position reaches its
 * time. Delivery uses a Handler on the output looper when one is given, otherwise calls the
 * listener directly. Times are kept relative to streamOffsetUs, set by onStreamChanged and cleared
 * by onDisabled.
 */
package app.metadata;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.source.MediaSource;

import androidx.media3.extractor.metadata.MetadataDecoder;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {
  private final MetadataDecoderFactory decoderFactory;
  private final MetadataListener listener;
  private final Handler handler;
  private final MetadataInputBuffer inputBuffer;
  /**
   * When true, items are dispatched as soon as decoded, ignoring their presentation time.
   */
  private final boolean outputImmediately;

  private MetadataDecoder decoder;
  private boolean inputEnded;
  private boolean outputEnded;
  private long subsampleOffsetUs;

  /**
   * Holds the single decoded item waiting for its time; null means the next sample may be read.
   */
  private Metadata pendingMetadata;

  /**
   * Offset subtracted from stream times to get renderer times; starts at the sentinel that
   * toRendererTime rejects.
   */
  private long streamOffsetUs;

  public MetadataRenderer(MetadataListener listener, Looper outputLooper) {
    this(listener, outputLooper, MetadataDecoderFactory.DEFAULT);
  }

  public MetadataRenderer(
      MetadataListener listener, Looper outputLooper, MetadataDecoderFactory decoderFactory) {
    this(listener, outputLooper, decoderFactory, false);
  }

  public MetadataRenderer(
      MetadataListener listener,
      Looper outputLooper,
      MetadataDecoderFactory decoderFactory,
      boolean outputMetadataImmediately) {
    super(5);
    this.listener = Assertions.checkNotNull(listener);
    this.handler = outputLooper == null ? null : Util.createHandler(outputLooper, /* callback= */ this);
    this.decoderFactory = Assertions.checkNotNull(decoderFactory);
    this.outputImmediately = outputMetadataImmediately;
    this.inputBuffer = new MetadataInputBuffer();
    this.streamOffsetUs = -9223372036854775807L;
  }

  @Override
  public String getName() {
    return "MetadataRenderer";
  }

  @Override
  public int supportsFormat(Format format) {
    if (decoderFactory.supportsFormat(format)) {
      // Handled when unencrypted, otherwise unsupported because of DRM.
      return RendererCapabilities.create(format.cryptoType == 0 ? 4 : 2);
    } else {
      return RendererCapabilities.create(0);
    }
  }

  @Override
  protected void onStreamChanged(
      Format[] formats, long startPositionUs, long offsetUs, MediaSource.MediaPeriodId mediaPeriodId) {
    decoder = decoderFactory.createDecoder(formats[0]);
    if (pendingMetadata != null) {
      // The pending time is moved from the old offset to the new one: with time 1000, old offset
      // 5000 and new offset 8000 it becomes 1000 + 5000 - 8000 = -2000.
      pendingMetadata = pendingMetadata.copyWithPresentationTimeUs((pendingMetadata.presentationTimeUs + streamOffsetUs) - offsetUs);
    }
    streamOffsetUs = offsetUs;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) {
    boolean renderedMetadata = true;
    // Repeats while an item was dispatched, so several items due at the same position all go out
    // in one render call.
    while (renderedMetadata) {
      feedInput();
      renderedMetadata = feedOutput(positionUs);
    }
  }

  @Override
  protected void onPositionReset(long positionUs, boolean joining) {
    // After a seek the pending item is dropped and both ended flags reset, so reading resumes.
    pendingMetadata = null;
    inputEnded = false;
    outputEnded = false;
  }

  @Override
  protected void onDisabled() {
    pendingMetadata = null;
    decoder = null;
    streamOffsetUs = -9223372036854775807L;
  }

  @Override
  public boolean isEnded() {
    return outputEnded;
  }

  @Override
  public boolean isReady() {
    // Always ready.
    return true;
  }

  // Handler.Callback implementation.

  @Override
  public boolean handleMessage(Message msg) {
    // Message code 0 is the one dispatchMetadata posts; emitMetadata then runs on the output
    // looper's thread.
    if (msg.what == 0) {
      emitMetadata((Metadata) msg.obj);
      return true;
    }

    throw new IllegalStateException();
  }

  // Private methods.

  private void flattenMetadata(Metadata metadata, List wrappedMetadata) {
    // Walks the entries in order, recursively: an entry whose wrapped format the factory supports
    // is decoded by a new decoder and its entries flattened in its place, others are appended as
    // they are. Wrapped data that decodes to null adds nothing.
    for (int i = 0; i < metadata.length(); i++) {
      Format wrappedMetadataFormat = metadata.get(i).getWrappedMetadataFormat();
      if (wrappedMetadataFormat != null && decoderFactory.supportsFormat(wrappedMetadataFormat)) {
        MetadataDecoder wrappedMetadataDecoder =
            decoderFactory.createDecoder(wrappedMetadataFormat);
        byte[] wrappedMetadataBytes = Assertions.checkNotNull(metadata.get(i).getWrappedMetadataBytes());
        inputBuffer.clear();
        inputBuffer.ensureSpaceForWrite(wrappedMetadataBytes.length);
        
        ((ByteBuffer) Util.castNonNull(inputBuffer.data)).put(wrappedMetadataBytes);
        inputBuffer.flip();
        Metadata inPointerInputEventData = wrappedMetadataDecoder.decode(inputBuffer);
        if (inPointerInputEventData != null) {
          flattenMetadata(inPointerInputEventData, wrappedMetadata);
        }
      } else {
        wrappedMetadata.add(metadata.get(i));
      }
    }
  }

  private long toRendererTime(long timeUs) {
    // Both checks throw if the time or the offset is still the sentinel; for example time 61000000
    // with offset 60000000 gives 1000000.
    Assertions.checkState(timeUs != -9223372036854775807L);
    Assertions.checkState(streamOffsetUs != -9223372036854775807L);
    return timeUs - streamOffsetUs;
  }

  private void dispatchMetadata(Metadata metadata) {
    if (handler != null) {
      handler.obtainMessage(0, metadata).sendToTarget();
    } else {
      emitMetadata(metadata);
    }
  }

  private void emitMetadata(Metadata metadata) {
    listener.onMetadata(metadata);
  }

  /**
   * @return Whether there could be more output.
   */
  private boolean feedOutput(long positionUs) {
    boolean isPendingMetadataRendered = false;
    // Due when outputImmediately is set or its time is at or before the current position in
    // renderer time.
    if (pendingMetadata != null && (outputImmediately || pendingMetadata.presentationTimeUs <= toRendererTime(positionUs))) {
      dispatchMetadata(pendingMetadata);
      pendingMetadata = null;
      isPendingMetadataRendered = true;
    }
    // Output ends only once the end-of-stream buffer was read and nothing is still pending.
    if (inputEnded && pendingMetadata == null) {
      outputEnded = true;
    }
    return isPendingMetadataRendered;
  }

  private void feedInput() {
    // Reads only when no item is pending, so a new sample never replaces one not yet dispatched.
    if (!inputEnded && pendingMetadata == null) {
      inputBuffer.clear();
      FormatHolder formatHolder = getFormatHolder();
      int result = readSource(formatHolder, inputBuffer, 0);
      // -4: a buffer was read.
      if (result == -4) {
        if (inputBuffer.isEndOfStream()) {
          inputEnded = true;
        } else if (inputBuffer.timeUs >= getLastResetPositionUs()) {
          inputBuffer.subsampleOffsetUs = subsampleOffsetUs;
          inputBuffer.flip();
          Metadata inPointerInputEventData = Util.castNonNull(decoder).decode(inputBuffer);
          if (inPointerInputEventData != null) {
            List wrappedPointerInputEventData = new ArrayList(inPointerInputEventData.length());
            flattenMetadata(inPointerInputEventData, wrappedPointerInputEventData);
            // An empty flattened list leaves pendingMetadata null, so the next feedInput call
            // reads another sample.
            if (!wrappedPointerInputEventData.isEmpty()) {
              pendingMetadata = new Metadata(
                  toRendererTime(inputBuffer.timeUs), wrappedPointerInputEventData);
           }
         }
       }
      // -5: a format was read.
      } else if (result == -5) {
        subsampleOffsetUs = Assertions.checkNotNull(formatHolder.format).subsampleOffsetUs;
      }
    }
  }
}
