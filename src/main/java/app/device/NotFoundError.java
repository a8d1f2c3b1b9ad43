package app.device;

/**
 * FileStore maps FileNotFoundException to this singleton; other read failures become IoError.
 */
public final class NotFoundError extends StorageError {
    public static final NotFoundError INSTANCE = new NotFoundError();

    public NotFoundError() {
        super(0);
    }
}
