package bririza;

import org.bouncycastle.asn1.P_2;

/**
 * Changes only toString, which adds a label in front of the value.
 */
public class VerisignCzagExtension extends P_2 {

    public VerisignCzagExtension(P_2 extension) {
        super(extension.l());
    }

    @Override
    public String toString() {
        return "VerisignCzagExtension: " + this.l();
    }
}
