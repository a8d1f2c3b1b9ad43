package app.device;

/**
 * Empty base type with no state or behaviour of its own.
 */
public abstract class BaseResult {
}
