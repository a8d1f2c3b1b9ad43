package app.device;

/**
 * Request whose type string comes from PrefixType; payload and priority pass through.
 */
public final class PrefixedRequest extends BaseRequest {
    public PrefixedRequest(String str, Priority priority) {
        super(PrefixType.INSTANCE.describe(), str, priority);
    }
}
