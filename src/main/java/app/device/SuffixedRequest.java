package app.device;

/**
 * Request whose type string comes from SuffixType; payload and priority pass through.
 */
public final class SuffixedRequest extends BaseRequest {
    public SuffixedRequest(String str, Priority priority) {
        super(SuffixType.INSTANCE.describe(), str, priority);
    }
}
