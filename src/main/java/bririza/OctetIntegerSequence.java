/*
 * Holds a byte string and an integer and converts them to and from a two-element sequence:
 * getInstance parses, the public constructor wraps raw values, and toPrimitive writes octets then
 * integer.
 */
package bririza;

import arrays.ArrayUtils;

import encoding.EncodableObject;

import org.bouncycastle.asn1.T_2;
import org.bouncycastle.asn1.X_2;
import org.bouncycastle.asn1.d_2;
import org.bouncycastle.asn1.i_2;
import org.bouncycastle.asn1.l_2;
import org.bouncycastle.asn1.n_2;
import org.bouncycastle.asn1.p_2;

/**
 * <pre>
 * OctetsIntegerSequence ::= SEQUENCE {
 *      OCTETS octets,
 *      INTEGER value }
 * </pre>
 */
public class OctetIntegerSequence extends EncodableObject {
    l_2 octets;
    i_2 integerValue;

    /**
     * Elements are cast rather than converted, so an element of another type throws
     * ClassCastException; anything after index 1 is ignored.
     */
    private OctetIntegerSequence(p_2 seq) {
        this.octets = (l_2) seq.F(0);
        this.integerValue = (i_2) seq.F(1);
    }

    /**
     * The int is wrapped in an i_2 here, once, and getIntValue reads it back through Q().
     */
    public OctetIntegerSequence(byte[] octets, int intValue) {
        this.octets = new T_2(ArrayUtils.copy(octets));
        this.integerValue = new i_2(intValue);
    }

    public static OctetIntegerSequence getInstance(Object o) {
        if (o instanceof OctetIntegerSequence) {
            return (OctetIntegerSequence) o;
        } else if (o != null) {
            return new OctetIntegerSequence(p_2.C(o));
        } else {
            return null;
        }
    }

    @Override
    public n_2 toPrimitive() {
        d_2 v = new d_2(2);
        // Same order the private constructor reads them: octets at position 0, integer at position
        // 1.
        v.a(this.octets);
        v.a(this.integerValue);

        return new X_2(v);
    }

    public byte[] getKeyBytes() {
        return ArrayUtils.copy(this.octets.F());
    }

    public int getIntValue() {
        return this.integerValue.Q();
    }
}
