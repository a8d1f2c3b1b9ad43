/*
 * Holds one non-final static int, so it can be reassigned at run time.
 */
package resids;

public abstract class DrawableResIds {
    public static int drawableResId = 2131230960;
}
