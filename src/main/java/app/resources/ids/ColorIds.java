/*
 * Eleven int ids whose values rise with the suffix; the fields are non-final statics, so they are
 * not compile-time constants.
 */
package app.resources.ids;

public abstract class ColorIds {
    public static int color1 = 2131100657;
    public static int color2 = 2131100685;
    public static int color3 = 2131100689;
    public static int color4 = 2131100690;
    public static int color5 = 2131100691;
    public static int color6 = 2131100692;
    public static int color7 = 2131101349;
    public static int color8 = 2131101374;
    public static int color9 = 2131101401;
    public static int color10 = 2131101402;
    public static int color11 = 2131101405;
}
