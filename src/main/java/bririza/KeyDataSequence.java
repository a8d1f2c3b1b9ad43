/*
 * Maps between a Java object holding one byte array and three or four BigIntegers and the sequence
 * form documented on the class. getInstance parses an incoming object through the private
 * constructor, the public constructor builds one directly, and toPrimitive writes the fields back
 * out in the same positions they are read from. The fourth integer is the only optional part, and
 * null stands for its absence throughout.
 */
package bririza;

import arrays.ArrayUtils;

import encoding.EncodableObject;

import java.math.BigInteger;

import org.bouncycastle.asn1.T_2;
import org.bouncycastle.asn1.X_2;
import org.bouncycastle.asn1.d_2;
import org.bouncycastle.asn1.i_2;
import org.bouncycastle.asn1.l_2;
import org.bouncycastle.asn1.n_2;
import org.bouncycastle.asn1.p_2;

/**
 * <pre>
 * SEQUENCE {
 *      OCTET STRING keyData,
 *      INTEGER first,
 *      INTEGER second,
 *      INTEGER third,
 *      INTEGER fourth OPTIONAL }
 * </pre>
 */
public class KeyDataSequence extends EncodableObject {
    private final byte[] keyData;
    private final BigInteger firstInteger;
    private final BigInteger secondInteger;
    private final BigInteger thirdInteger;
    private final BigInteger fourthInteger;

    private KeyDataSequence(p_2 seq) {
        // Only 4 or 5 elements are accepted; a 3-element input throws IllegalArgumentException
        // with the message "invalid sequence: size = 3".
        if (seq.size() != 4 && seq.size() != 5) {
            throw new IllegalArgumentException("invalid sequence: size = " + seq.size());
        } else {
            this.keyData = ArrayUtils.copy(l_2.C(seq.F(0)).F());
            this.firstInteger = i_2.C(seq.F(1)).J();
            this.secondInteger = i_2.C(seq.F(2)).J();
            this.thirdInteger = i_2.C(seq.F(3)).J();
            // A 4-element input leaves fourthInteger null, and toPrimitive then skips it, so the
            // re-encoded sequence again has 4 elements.
            this.fourthInteger = seq.size() == 5 ? i_2.C(seq.F(4)).J() : null;
        }
    }

    public KeyDataSequence(byte[] keyData, BigInteger firstInteger, BigInteger secondInteger, BigInteger thirdInteger, BigInteger fourthInteger) {
        this.keyData = ArrayUtils.copy(keyData);
        this.firstInteger = firstInteger;
        this.secondInteger = secondInteger;
        this.thirdInteger = thirdInteger;
        this.fourthInteger = fourthInteger;
    }

    public static KeyDataSequence getInstance(Object o) {
        // An existing instance is returned as is, null gives null, and anything else goes through
        // p_2.C and the size check.
        if (o instanceof KeyDataSequence) {
            return (KeyDataSequence)o;
        } else if (o != null) {
            return new KeyDataSequence(p_2.C(o));
        } else {
            return null;
        }
    }

    @Override
    public n_2 toPrimitive() {
        d_2 v = new d_2(5);
        v.a(new T_2(this.keyData));
        v.a(new i_2(this.firstInteger));
        v.a(new i_2(this.secondInteger));
        v.a(new i_2(this.thirdInteger));
        // Null here means absent, so nothing is written after the third integer.
        if (this.fourthInteger != null) {
            v.a(new i_2(this.fourthInteger));
        }

        return new X_2(v);
    }

    public BigInteger getSecondInteger() {
        return this.secondInteger;
    }

    public BigInteger getFirstInteger() {
        return this.firstInteger;
    }

    public BigInteger getFourthInteger() {
        return this.fourthInteger;
    }

    public BigInteger getThirdInteger() {
        return this.thirdInteger;
    }

    public byte[] getKeyData() {
        return ArrayUtils.copy(this.keyData);
    }
}
