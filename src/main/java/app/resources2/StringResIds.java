/*
 * Holds one string resource id in a public, mutable static field.
 */
package app.resources2;

public abstract class StringResIds {
    public static int stringResId = 2132149883;
}
