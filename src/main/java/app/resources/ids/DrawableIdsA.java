/*
 * Four consecutive int ids; DrawableIdsB reuses the names drawable1 to drawable4 with other
 * values.
 */
package app.resources.ids;

public abstract class DrawableIdsA {
    public static int drawable1 = 2130837535;
    public static int drawable2 = 2130837536;
    public static int drawable3 = 2130837537;
    public static int drawable4 = 2130837538;
}
