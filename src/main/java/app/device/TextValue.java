package app.device;

/**
 * Immutable wrapper for one string; null is stored as given.
 */
public final class TextValue {
    public final String text;

    public TextValue(String str) {
        this.text = str;
    }
}
