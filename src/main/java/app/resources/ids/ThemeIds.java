/*
 * Holds thirty-six int identifiers as non-final public static fields, read as ThemeIds.themeN;
 * being non-final, they are not compile-time constants and cannot be switch case labels.
 */
package app.resources.ids;

public abstract class ThemeIds {
    public static int theme1 = 2132149803;
    public static int theme2 = 2132149806;
    public static int theme3 = 2132149809;
    public static int theme4 = 2132149810;
    public static int theme5 = 2132149811;
    public static int theme6 = 2132149835;
    public static int theme7 = 2132149846;
    public static int theme8 = 2132149847;
    public static int theme9 = 2132149870;
    public static int theme10 = 2132149878;
    /**
     * The ascending run from theme1 breaks here: theme11 (2132148541) is below theme10
     * (2132149878). theme11 to theme36 then ascend again to 2132149802, one below theme1, so
     * position in the list does not track value.
     */
    public static int theme11 = 2132148541;
    public static int theme12 = 2132148910;
    public static int theme13 = 2132149005;
    public static int theme14 = 2132149079;
    public static int theme15 = 2132149089;
    public static int theme16 = 2132149126;
    public static int theme17 = 2132149213;
    public static int theme18 = 2132149449;
    public static int theme19 = 2132149575;
    public static int theme20 = 2132149576;
    public static int theme21 = 2132149577;
    public static int theme22 = 2132149578;
    public static int theme23 = 2132149579;
    public static int theme24 = 2132149580;
    public static int theme25 = 2132149581;
    public static int theme26 = 2132149583;
    public static int theme27 = 2132149584;
    public static int theme28 = 2132149585;
    public static int theme29 = 2132149727;
    public static int theme30 = 2132149769;
    public static int theme31 = 2132149770;
    public static int theme32 = 2132149778;
    public static int theme33 = 2132149790;
    public static int theme34 = 2132149792;
    public static int theme35 = 2132149797;
    public static int theme36 = 2132149802;
}
