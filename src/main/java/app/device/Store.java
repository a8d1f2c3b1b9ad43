package app.device;

/**
 * FileStore implements this; it declares no methods of its own.
 */
public interface Store {
}
