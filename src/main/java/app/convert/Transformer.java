/*
 * Declares one operation that maps a value to another value.
 */
package app.convert;

public interface Transformer {
    Object apply(Object value);
}
