/*
 * Holds an optional byte string and converts it to and from a sequence with one element or none; a
 * null field stands for the absent case in parsing, encoding and getOctets.
 */
package bririza;

import arrays.ArrayUtils;

import encoding.EncodableObject;

import org.bouncycastle.asn1.T_2;
import org.bouncycastle.asn1.X_2;
import org.bouncycastle.asn1.d_2;
import org.bouncycastle.asn1.l_2;
import org.bouncycastle.asn1.n_2;
import org.bouncycastle.asn1.p_2;

/**
 * <pre>
 * OptionalOctetsSequence ::= SEQUENCE {
 *      OCTETS optionalOctets OPTIONAL }
 * </pre>
 */
public class OptionalOctetSequence extends EncodableObject {
    l_2 optionalOctets;

    private OptionalOctetSequence(p_2 seq) {
        // Only a size of exactly 1 reads the element; size 0, and also size 2 or more, leave the
        // field null.
        this.optionalOctets = seq.size() == 1 ? (l_2) seq.F(0) : null;
    }

    public OptionalOctetSequence(byte[] octets) {
        this.optionalOctets = new T_2(octets);
    }

    public static OptionalOctetSequence getInstance(Object o) {
        if (o instanceof OptionalOctetSequence) {
            return (OptionalOctetSequence) o;
        } else if (o != null) {
            return new OptionalOctetSequence(p_2.C(o));
        } else {
            return null;
        }
    }

    @Override
    public n_2 toPrimitive() {
        d_2 v = new d_2(1);
        // Absent octets encode as an empty sequence, which the private constructor parses back to
        // null.
        if (this.optionalOctets != null) {
            v.a(this.optionalOctets);
        }

        return new X_2(v);
    }

    public byte[] getOctets() {
        return this.optionalOctets != null ? ArrayUtils.copy(this.optionalOctets.F()) : null;
    }
}
