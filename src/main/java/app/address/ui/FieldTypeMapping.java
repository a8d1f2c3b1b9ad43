/*
 * Declares a final class with no fields or methods. Only its implicit public constructor exists.
 */
package app.address.ui;

public final class FieldTypeMapping {
}
