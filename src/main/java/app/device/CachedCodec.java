package app.device;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;

/**
 * Decodes through ByteCache, sending compressed entries on through SourceRead; encoding is
 * unsupported.
 */
public final class CachedCodec implements Codec {
    public final ByteCache cache;
    public final ByteSource source;

    public CachedCodec(ByteSource byteSource) {
        this.source = byteSource;
        this.cache = new ByteCache();
    }

    @Override
    public final byte[] decode(byte[] input) {
        byte[] result;
        ByteCache byteCache = this.cache;
        Outcome outcome = OutcomeUtils.normalize(ResultRunner.runSafely(new CacheRead(input, byteCache)));
        if (outcome instanceof Success) {
            ByteResult byteResult = (ByteResult) ((Success) outcome).value;
            if (!byteResult.isCompressed) {
                outcome = new Success(byteResult.bytes);
            } else {
                byte[] data = byteResult.bytes;
                outcome = ResultRunner.runSafely(new SourceRead(data));
            }
        } else if (!(outcome instanceof Failure)) {
            throw new NoWhenBranchMatchedException();
        }
        if (outcome instanceof Success) {
            result = (byte[]) ((Success) outcome).value;
        } else if (outcome instanceof Failure) {
            Throwable error = (Throwable) ((Failure) outcome).error;
            // Any failure, from cache or source, yields an empty array instead of throwing.
            result = new byte[0];
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return result;
    }

    @Override
    public final byte[] encode(byte[] input) {
        // Always throws NotImplementedError; callers may only decode.
        throw new NotImplementedError(null, 1, null);
    }
}
