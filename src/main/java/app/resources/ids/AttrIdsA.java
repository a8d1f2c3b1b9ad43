/*
 * Four consecutive int ids; AttrIdsB also uses the names attr1 to attr4, with other values.
 */
package app.resources.ids;

public abstract class AttrIdsA {
    public static int attr1 = 2130772011;
    public static int attr2 = 2130772012;
    public static int attr3 = 2130772013;
    public static int attr4 = 2130772014;
}
