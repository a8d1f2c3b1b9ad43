package app.device;

/**
 * isCompressed tells CachedCodec whether bytes still need a SourceRead pass.
 */
public final class ByteResult {
    public final byte[] bytes;
    public final boolean isCompressed;

    public ByteResult(byte[] bytes, boolean isCompressed) {
        this.bytes = bytes;
        this.isCompressed = isCompressed;
    }
}
