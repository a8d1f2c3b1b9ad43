/*
 * Holds three int ids in static fields. None of them is final, so any code can reassign them.
 */
package app.address.ui;

public abstract class DimenIds {
    public static int dimenOne = 2131230941;
    public static int dimenTwo = 2131230943;
    public static int dimenThree = 2131230957;
}
