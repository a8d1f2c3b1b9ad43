/*
 * Holds twenty-five int ids as public static fields. None of them is final, so any class can
 * reassign them at run time, and every reader then sees the new value.
 */
package app.address.ui;

public abstract class StringIds {
    /**
     * The values are not evenly spaced. One to Nine run from 2132082771 to 2132082779 in steps of
     * one, Ten to TwentyFour run from 2132082795 to 2132082809, and TwentyFive jumps to
     * 2132082812. So an id cannot be computed from its position.
     */
    public static int stringIdOne = 2132082771;
    public static int stringIdTwo = 2132082772;
    public static int stringIdThree = 2132082773;
    public static int stringIdFour = 2132082774;
    public static int stringIdFive = 2132082775;
    public static int stringIdSix = 2132082776;
    public static int stringIdSeven = 2132082777;
    public static int stringIdEight = 2132082778;
    public static int stringIdNine = 2132082779;
    public static int stringIdTen = 2132082795;
    public static int stringIdEleven = 2132082796;
    public static int stringIdTwelve = 2132082797;
    public static int stringIdThirteen = 2132082798;
    public static int stringIdFourteen = 2132082799;
    public static int stringIdFifteen = 2132082800;
    public static int stringIdSixteen = 2132082801;
    public static int stringIdSeventeen = 2132082802;
    public static int stringIdEighteen = 2132082803;
    public static int stringIdNineteen = 2132082804;
    public static int stringIdTwenty = 2132082805;
    public static int stringIdTwentyOne = 2132082806;
    public static int stringIdTwentyTwo = 2132082807;
    public static int stringIdTwentyThree = 2132082808;
    public static int stringIdTwentyFour = 2132082809;
    public static int stringIdTwentyFive = 2132082812;
}
