/*
 * Holds fifty-six int identifiers as non-final public static fields, read as IdIds.idN; they are
 * not compile-time constants, so they cannot be switch case labels. Suffix order and value order
 * disagree in two places, so a field's position says nothing about its value.
 */
package app.resources.ids;

public abstract class IdIds {
    public static int id1 = 2131428666;
    public static int id2 = 2131428667;
    public static int id3 = 2131428668;
    public static int id4 = 2131428671;
    public static int id5 = 2131428672;
    public static int id6 = 2131428673;
    public static int id7 = 2131428674;
    public static int id8 = 2131428678;
    public static int id9 = 2131428680;
    public static int id10 = 2131428684;
    public static int id11 = 2131428706;
    public static int id12 = 2131428707;
    public static int id13 = 2131428708;
    public static int id14 = 2131428709;
    public static int id15 = 2131428710;
    public static int id16 = 2131428711;
    public static int id17 = 2131429077;
    public static int id18 = 2131429108;
    public static int id19 = 2131429109;
    public static int id20 = 2131429311;
    public static int id21 = 2131429312;
    public static int id22 = 2131429345;
    public static int id23 = 2131429346;
    public static int id24 = 2131429347;
    public static int id25 = 2131429348;
    public static int id26 = 2131429349;
    /**
     * From id27 to id35, odd suffixes take values from 2131427665 to 2131427802, while even
     * suffixes continue the high run from 2131429350 to 2131429542.
     */
    public static int id27 = 2131427665;
    public static int id28 = 2131429350;
    public static int id29 = 2131427736;
    public static int id30 = 2131429410;
    public static int id31 = 2131427746;
    public static int id32 = 2131429459;
    public static int id33 = 2131427776;
    public static int id34 = 2131429542;
    public static int id35 = 2131427802;
    /**
     * id36 starts a new ascending run that ends at id56 (2131428665), one below id1 (2131428666).
     */
    public static int id36 = 2131428077;
    public static int id37 = 2131428079;
    public static int id38 = 2131428080;
    public static int id39 = 2131428300;
    public static int id40 = 2131428450;
    public static int id41 = 2131428578;
    public static int id42 = 2131428579;
    public static int id43 = 2131428580;
    public static int id44 = 2131428583;
    public static int id45 = 2131428585;
    public static int id46 = 2131428586;
    public static int id47 = 2131428588;
    public static int id48 = 2131428596;
    public static int id49 = 2131428654;
    public static int id50 = 2131428656;
    public static int id51 = 2131428657;
    public static int id52 = 2131428658;
    public static int id53 = 2131428659;
    public static int id54 = 2131428663;
    public static int id55 = 2131428664;
    public static int id56 = 2131428665;
}
