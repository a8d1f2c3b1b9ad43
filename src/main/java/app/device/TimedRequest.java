package app.device;

public final class TimedRequest extends BaseRequest {
    public TimedRequest(String str, Priority priority) {
        // Type string comes from SpecialLevel, unlike the other request classes.
        super(SpecialLevel.INSTANCE.describe(), str, priority);
    }
}
