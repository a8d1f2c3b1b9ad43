/*
 * Holds fifteen non-final static int IDs, each readable and reassignable at run time.
 */
package resids;

public abstract class StringResIds {
    public static int stringResId1 = 2132082826;
    public static int stringResId2 = 2132082827;
    public static int stringResId3 = 2132082828;
    public static int stringResId4 = 2132082829;
    public static int stringResId5 = 2132082830;
    public static int stringResId6 = 2132082831;
    public static int stringResId7 = 2132082832;
    public static int stringResId8 = 2132082833;
    /**
     * Values rise by one from field 1 to 8, then skip 2132082834, so an ID cannot be computed from
     * the field number.
     */
    public static int stringResId9 = 2132082835;
    public static int stringResId10 = 2132082836;
    public static int stringResId11 = 2132082837;
    public static int stringResId12 = 2132082838;
    public static int stringResId13 = 2132082839;
    public static int stringResId14 = 2132082840;
    public static int stringResId15 = 2132082841;
}
