/*
 * Wraps a byte array as a DataResource whose length is the array length and whose get returns that
 * same array.
 */
package app.data;

import resource.DataResource;

import support.Preconditions;

/** A resource that wraps a byte array. */
public class ByteArrayData implements DataResource<byte[]> {
  private final byte[] data;

  public ByteArrayData(byte[] data) {
    this.data = Preconditions.checkNotNull(data);
  }
  @Override
  public int length() {
    return data.length;
  }
  @Override
  public byte[] get() {
    return data;
  }
  @Override
  public void release() {
    // Do nothing.
  }
  @Override
  public Class<byte[]> getDataClass() {
    return byte[].class;
  }
}
