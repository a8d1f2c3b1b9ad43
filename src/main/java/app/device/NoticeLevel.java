package app.device;

/**
 * Stateless singleton; reuse INSTANCE, the constructor always passes 0 upward.
 */
public final class NoticeLevel extends ProbeState {
    public static final NoticeLevel INSTANCE = new NoticeLevel();

    public NoticeLevel() {
        super(0);
    }
}
