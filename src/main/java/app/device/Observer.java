package app.device;

/**
 * Marker interface with no members; implementing it adds no obligations.
 */
public interface Observer {
}
