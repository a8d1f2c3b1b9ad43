/*
 * Holds int identifiers as public static fields on an abstract class with no methods, so code
 * reads them as AttrIdsB.attrN. The fields are not final, so they are not compile-time constants:
 * they cannot serve as switch case labels, and an assignment anywhere changes the value every
 * reader sees. AttrIdsA also has fields named attr1 to attr4, with different values, so callers
 * must name the class.
 */
package app.resources.ids;

public abstract class AttrIdsB {
    public static int attr1 = 2130969262;
    public static int attr2 = 2130969404;
    public static int attr3 = 2130969468;
    public static int attr4 = 2130969469;
    public static int attr5 = 2130969482;
    public static int attr6 = 2130969488;
    public static int attr7 = 2130969490;
    public static int attr8 = 2130969493;
    public static int attr9 = 2130969504;
    public static int attr10 = 2130969542;
    public static int attr11 = 2130969543;
    public static int attr12 = 2130969546;
    public static int attr13 = 2130969547;
    public static int attr14 = 2130969549;
    public static int attr15 = 2130969550;
    public static int attr16 = 2130969551;
    public static int attr17 = 2130969552;
    public static int attr18 = 2130969553;
    public static int attr19 = 2130969557;
    public static int attr20 = 2130969558;
    public static int attr21 = 2130969559;
    public static int attr22 = 2130969561;
    public static int attr23 = 2130969562;
    public static int attr24 = 2130969564;
    public static int attr25 = 2130969565;
    public static int attr26 = 2130969595;
    /**
     * Suffix order stops matching value order here: attr27 (2130968645) is lower than attr26
     * (2130969595). From attr27 to attr64, odd suffixes take values below 2130969000 and even
     * suffixes take values above 2130969500, so a field's position in the list says nothing about
     * its value.
     */
    public static int attr27 = 2130968645;
    public static int attr28 = 2130969599;
    public static int attr29 = 2130968656;
    public static int attr30 = 2130969699;
    public static int attr31 = 2130968683;
    public static int attr32 = 2130969825;
    public static int attr33 = 2130968720;
    public static int attr34 = 2130969826;
    public static int attr35 = 2130968721;
    public static int attr36 = 2130969827;
    public static int attr37 = 2130968723;
    public static int attr38 = 2130969856;
    public static int attr39 = 2130968796;
    public static int attr40 = 2130969857;
    public static int attr41 = 2130968826;
    public static int attr42 = 2130969858;
    public static int attr43 = 2130968839;
    public static int attr44 = 2130969859;
    public static int attr45 = 2130968870;
    public static int attr46 = 2130969860;
    public static int attr47 = 2130968876;
    public static int attr48 = 2130969861;
    public static int attr49 = 2130968877;
    public static int attr50 = 2130969862;
    public static int attr51 = 2130968879;
    public static int attr52 = 2130969921;
    public static int attr53 = 2130968886;
    public static int attr54 = 2130969937;
    public static int attr55 = 2130968895;
    public static int attr56 = 2130969955;
    public static int attr57 = 2130968904;
    public static int attr58 = 2130969968;
    public static int attr59 = 2130968911;
    public static int attr60 = 2130969985;
    public static int attr61 = 2130968918;
    public static int attr62 = 2130969996;
    public static int attr63 = 2130968920;
    public static int attr64 = 2130970045;
    /**
     * attr65 to attr71 ascend again, ending at 2130969261, one below attr1 (2130969262).
     */
    public static int attr65 = 2130969067;
    public static int attr66 = 2130969069;
    public static int attr67 = 2130969070;
    public static int attr68 = 2130969071;
    public static int attr69 = 2130969074;
    public static int attr70 = 2130969156;
    public static int attr71 = 2130969261;
}
