package bririza;

import org.bouncycastle.asn1.P_2;

/**
 * Changes only toString, which adds a label in front of the value.
 */
public class NetscapeRevocationUrlExtension extends P_2 {

    public NetscapeRevocationUrlExtension(P_2 extension) {
        super(extension.l());
    }

    @Override
    public String toString() {
        return "NetscapeRevocationURL: " + this.l();
    }
}
