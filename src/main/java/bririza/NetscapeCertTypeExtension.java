/*
 * Rebuilds a J_2 from another one's E() and J() values; toString shows the low eight bits of a[0]
 * as unpadded hex, so 5 prints as 0x5.
 */
package bririza;

import org.bouncycastle.asn1.J_2;

public class NetscapeCertTypeExtension extends J_2 {

    public NetscapeCertTypeExtension(J_2 extension) {
        super(extension.E(), extension.J());
    }

    @Override
    public String toString() {
        return "NetscapeCertType: 0x" + Integer.toHexString(this.a[0] & 255);
    }
}
