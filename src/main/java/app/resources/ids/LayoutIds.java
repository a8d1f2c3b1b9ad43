/*
 * Three ascending int ids held as non-final public static fields.
 */
package app.resources.ids;

public abstract class LayoutIds {
    public static int layout1 = 2131492866;
    public static int layout2 = 2131492930;
    public static int layout3 = 2131492942;
}
