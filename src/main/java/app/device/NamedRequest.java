package app.device;

/**
 * Request whose type string comes from MethodType; payload and priority pass through.
 */
public final class NamedRequest extends BaseRequest {
    public NamedRequest(String str, Priority priority) {
        super(MethodType.INSTANCE.describe(), str, priority);
    }
}
