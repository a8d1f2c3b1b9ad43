/*
 * A single non-final int id that can be read and written as StyleIds.style1.
 */
package app.resources.ids;

public abstract class StyleIds {
    public static int style1 = 2131951622;
}
