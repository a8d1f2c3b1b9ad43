/*
 * Twelve non-final int ids that ascend with the suffix; the names drawable1 to drawable4 also
 * exist in DrawableIdsA, so qualify them by class.
 */
package app.resources.ids;

public abstract class DrawableIdsB {
    public static int drawable1 = 2131231209;
    public static int drawable2 = 2131231490;
    public static int drawable3 = 2131231521;
    public static int drawable4 = 2131231523;
    public static int drawable5 = 2131231531;
    public static int drawable6 = 2131231532;
    public static int drawable7 = 2131231533;
    public static int drawable8 = 2131231542;
    public static int drawable9 = 2131231543;
    public static int drawable10 = 2131231545;
    public static int drawable11 = 2131231551;
    public static int drawable12 = 2131231567;
}
