/*
 * Holds int identifiers as non-final public static fields of an abstract class, read as
 * DimenIds.dimenN. Being non-final, they are not compile-time constants, and a write anywhere
 * changes them for every reader. Suffix numbers do not follow value order, so callers must look
 * fields up by name.
 */
package app.resources.ids;

public abstract class DimenIds {
    public static int dimen1 = 2131165593;
    /**
     * dimen2 (2131166133) breaks the ascending run from dimen1 to dimen27 and is the largest value
     * in the class.
     */
    public static int dimen2 = 2131166133;
    public static int dimen3 = 2131165595;
    public static int dimen4 = 2131165596;
    public static int dimen5 = 2131165687;
    public static int dimen6 = 2131165800;
    public static int dimen7 = 2131165801;
    public static int dimen8 = 2131165905;
    public static int dimen9 = 2131165906;
    public static int dimen10 = 2131165907;
    public static int dimen11 = 2131165913;
    public static int dimen12 = 2131165916;
    public static int dimen13 = 2131165921;
    public static int dimen14 = 2131165922;
    public static int dimen15 = 2131165923;
    public static int dimen16 = 2131165924;
    public static int dimen17 = 2131165925;
    public static int dimen18 = 2131165926;
    public static int dimen19 = 2131165927;
    public static int dimen20 = 2131165928;
    public static int dimen21 = 2131165929;
    public static int dimen22 = 2131165930;
    public static int dimen23 = 2131165934;
    public static int dimen24 = 2131165935;
    public static int dimen25 = 2131165941;
    public static int dimen26 = 2131165942;
    public static int dimen27 = 2131165944;
    /**
     * From here to dimen79 the values alternate. Even suffixes take values from 2131165349 to
     * 2131165591 and odd suffixes take values from 2131165982 to 2131166123; for example, dimen28
     * is 2131165349 and dimen29 is 2131165982.
     */
    public static int dimen28 = 2131165349;
    public static int dimen29 = 2131165982;
    public static int dimen30 = 2131165350;
    public static int dimen31 = 2131165983;
    public static int dimen32 = 2131165351;
    public static int dimen33 = 2131165985;
    public static int dimen34 = 2131165356;
    public static int dimen35 = 2131165989;
    public static int dimen36 = 2131165357;
    public static int dimen37 = 2131165990;
    public static int dimen38 = 2131165359;
    public static int dimen39 = 2131165991;
    public static int dimen40 = 2131165360;
    public static int dimen41 = 2131166003;
    public static int dimen42 = 2131165364;
    public static int dimen43 = 2131166004;
    public static int dimen44 = 2131165368;
    public static int dimen45 = 2131166005;
    public static int dimen46 = 2131165369;
    public static int dimen47 = 2131166006;
    public static int dimen48 = 2131165374;
    public static int dimen49 = 2131166007;
    public static int dimen50 = 2131165380;
    public static int dimen51 = 2131166029;
    public static int dimen52 = 2131165389;
    public static int dimen53 = 2131166031;
    public static int dimen54 = 2131165390;
    public static int dimen55 = 2131166049;
    public static int dimen56 = 2131165393;
    public static int dimen57 = 2131166060;
    public static int dimen58 = 2131165395;
    public static int dimen59 = 2131166061;
    public static int dimen60 = 2131165396;
    public static int dimen61 = 2131166062;
    /**
     * The low run jumps here from 2131165396 (dimen60) to 2131165526.
     */
    public static int dimen62 = 2131165526;
    public static int dimen63 = 2131166080;
    public static int dimen64 = 2131165527;
    public static int dimen65 = 2131166085;
    public static int dimen66 = 2131165530;
    public static int dimen67 = 2131166091;
    public static int dimen68 = 2131165531;
    public static int dimen69 = 2131166094;
    public static int dimen70 = 2131165532;
    public static int dimen71 = 2131166107;
    public static int dimen72 = 2131165535;
    public static int dimen73 = 2131166120;
    public static int dimen74 = 2131165539;
    public static int dimen75 = 2131166121;
    public static int dimen76 = 2131165541;
    public static int dimen77 = 2131166122;
    /**
     * dimen78 ends the low run at 2131165591, two below dimen1 (2131165593).
     */
    public static int dimen78 = 2131165591;
    public static int dimen79 = 2131166123;
}
