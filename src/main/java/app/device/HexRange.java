package app.device;

import kotlin.ranges.IntRange;

public abstract class HexRange {
    /**
     * Inclusive on both ends: 0 through 15, sixteen values in all.
     */
    public static final IntRange hexRange = new IntRange(0, 15);

    public static IntRange getHexRange() {
        return hexRange;
    }
}
