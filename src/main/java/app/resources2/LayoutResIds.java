/*
 * Holds one layout resource id in a public, mutable static field.
 */
package app.resources2;

public abstract class LayoutResIds {
    public static int layoutResId = 2130968962;
}
