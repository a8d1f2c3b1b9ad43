/*
 * Holds thirty-one int identifiers as non-final public static fields, read as StringIds.stringN;
 * since they are not compile-time constants, they cannot be switch case labels.
 */
package app.resources.ids;

public abstract class StringIds {
    public static int string1 = 2131624361;
    public static int string2 = 2131624362;
    public static int string3 = 2131624363;
    public static int string4 = 2131624366;
    public static int string5 = 2131624367;
    /**
     * Values restart lower here: string6 (2131624095) is below string5 (2131624367). string6 to
     * string31 then ascend to 2131624360, one below string1, with gaps such as 2131624109 to
     * 2131624336.
     */
    public static int string6 = 2131624095;
    public static int string7 = 2131624096;
    public static int string8 = 2131624097;
    public static int string9 = 2131624098;
    public static int string10 = 2131624099;
    public static int string11 = 2131624100;
    public static int string12 = 2131624102;
    public static int string13 = 2131624103;
    public static int string14 = 2131624104;
    public static int string15 = 2131624105;
    public static int string16 = 2131624106;
    public static int string17 = 2131624107;
    public static int string18 = 2131624108;
    public static int string19 = 2131624109;
    public static int string20 = 2131624336;
    public static int string21 = 2131624337;
    public static int string22 = 2131624338;
    public static int string23 = 2131624340;
    public static int string24 = 2131624341;
    public static int string25 = 2131624342;
    public static int string26 = 2131624351;
    public static int string27 = 2131624352;
    public static int string28 = 2131624353;
    public static int string29 = 2131624355;
    public static int string30 = 2131624357;
    public static int string31 = 2131624360;
}
