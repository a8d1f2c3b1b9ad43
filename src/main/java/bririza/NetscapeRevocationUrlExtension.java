/*
 * Copies another DERIA5String's text into a new instance whose toString prefixes it with a
 * NetscapeRevocationURL label.
 */
package bririza;

import org.bouncycastle.asn1.DERIA5String;

public class NetscapeRevocationUrlExtension extends DERIA5String {

    public NetscapeRevocationUrlExtension(DERIA5String extension) {
        super(extension.getString());
    }

    @Override
    public String toString() {
        return "NetscapeRevocationURL: " + this.getString();
    }
}
