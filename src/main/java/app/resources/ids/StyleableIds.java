/*
 * Holds twenty-eight int identifiers as non-final public static fields, read as
 * StyleableIds.styleableN; they are not compile-time constants, so a write anywhere changes them
 * for every reader.
 */
package app.resources.ids;

public abstract class StyleableIds {
    public static int styleable1 = 2132083699;
    public static int styleable2 = 2132083755;
    /**
     * styleable1 and styleable2 hold the two largest values. From styleable3 (2132082737) the
     * values ascend to styleable28 (2132083570), so suffix order does not match value order.
     */
    public static int styleable3 = 2132082737;
    public static int styleable4 = 2132082766;
    public static int styleable5 = 2132082767;
    public static int styleable6 = 2132082768;
    public static int styleable7 = 2132082822;
    public static int styleable8 = 2132083283;
    public static int styleable9 = 2132083356;
    public static int styleable10 = 2132083409;
    public static int styleable11 = 2132083421;
    public static int styleable12 = 2132083519;
    public static int styleable13 = 2132083528;
    public static int styleable14 = 2132083529;
    public static int styleable15 = 2132083530;
    public static int styleable16 = 2132083531;
    public static int styleable17 = 2132083532;
    public static int styleable18 = 2132083533;
    public static int styleable19 = 2132083544;
    public static int styleable20 = 2132083545;
    public static int styleable21 = 2132083550;
    public static int styleable22 = 2132083551;
    public static int styleable23 = 2132083559;
    public static int styleable24 = 2132083566;
    public static int styleable25 = 2132083567;
    public static int styleable26 = 2132083568;
    public static int styleable27 = 2132083569;
    public static int styleable28 = 2132083570;
}
