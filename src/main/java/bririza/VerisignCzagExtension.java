/*
 * Copies another DERIA5String's text into a new instance whose toString prefixes it with a
 * VerisignCzagExtension label.
 */
package bririza;

import org.bouncycastle.asn1.DERIA5String;

public class VerisignCzagExtension extends DERIA5String {

    public VerisignCzagExtension(DERIA5String extension) {
        super(extension.getString());
    }

    @Override
    public String toString() {
        return "VerisignCzagExtension: " + this.getString();
    }
}
