/*
 * Lets a ByteBuffer be read again from the start; the Factory builds one rewinder per buffer and
 * names ByteBuffer as its data class.
 */
package app.data;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

/**
 * A simple data rewinder for {@link ByteBuffer}s.
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public ByteBuffer rewindAndGet() {
    // Only the position is reset; the limit and contents stay as they are, and the same buffer
    // object is returned each time.
    buffer.position(0);
    return buffer;
  }

  @Override
  public void cleanup() {
    // Do nothing.
  }

  public static class Factory implements DataRewinder.Factory<ByteBuffer> {
    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer data) {
      return newRewinder(data);
    }

    public DataRewinder<ByteBuffer> newRewinder(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }
  }
}
